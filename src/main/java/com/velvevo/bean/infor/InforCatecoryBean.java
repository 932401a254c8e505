/*
 * Pairs a news category key with its display name, as strings.
 */
package com.velvevo.bean.infor;

/** One news category of the filter popup (findAllNewsCategories.do). */
public class InforCatecoryBean {
    /**
     * This key is what a filter would send back. category_name is only shown to the user.
     */
    private String category;
    private String category_name;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
