package com.velvevo.bean.member;

/**
 * Second-level category, as a smart-group condition and in the category picker.
 */
public class ConditionCategoryBean {
    /**
     * One bean serves both the group condition and the picker, so both need category_cd.
     */
    String category_cd;
    String category_name;

    public String getCategory_cd() {
        return category_cd;
    }

    public void setCategory_cd(String category_cd) {
        this.category_cd = category_cd;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
