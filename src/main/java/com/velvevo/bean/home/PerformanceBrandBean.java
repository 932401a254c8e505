package com.velvevo.bean.home;

/**
 * A brand related to a bonus target.
 */
public class PerformanceBrandBean {
    /**
     * Only a display name; this bean holds no brand code.
     */
    String brand_name;

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
}
