package com.velvevo.bean.member;

/**
 * Goods condition of a smart group.
 */
public class ConditionGoodsBean {
    /**
     * Holds only the code, with no display name.
     */
    String item_cd;

    public String getItem_cd() {
        return item_cd;
    }

    public void setItem_cd(String item_cd) {
        this.item_cd = item_cd;
    }
}
