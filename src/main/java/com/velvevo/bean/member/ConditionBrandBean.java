package com.velvevo.bean.member;

/**
 * Brand condition of a smart group.
 */
public class ConditionBrandBean {
    /**
     * Holds only the code, with no display name.
     */
    String brand_cd;

    public String getBrand_cd() {
        return brand_cd;
    }

    public void setBrand_cd(String brand_cd) {
        this.brand_cd = brand_cd;
    }
}
