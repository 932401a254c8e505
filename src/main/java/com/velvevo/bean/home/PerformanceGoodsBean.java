package com.velvevo.bean.home;

/**
 * A goods item related to a bonus target.
 */
public class PerformanceGoodsBean {
    /**
     * Only a display name; this bean holds no item code.
     */
    String item_name;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }
}
