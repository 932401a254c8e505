/*
 * Holds one brand's code and name plus the letter it is filed under. Being Serializable, it can be
 * passed between screens in an Intent or a Bundle.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

/**
 * One brand of the letter-indexed brand picker; initialLetter is set from its group's initials.
 */
public class BrandGoodsBean implements Serializable {
    String brand_cd;
    String brand_name;
    /**
     * BrandAdapter compares this with the previous row's value to decide where a letter header
     * goes, so a list must be sorted by it.
     */
    String initialLetter;

    public String getBrand_cd() {
        return brand_cd;
    }

    public void setBrand_cd(String brand_cd) {
        this.brand_cd = brand_cd;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    @Override
    public String toString() {
        return "BrandGoodsBean{" +
                "brand_cd='" + brand_cd + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", initialLetter='" + initialLetter + '\'' +
                '}';
    }
}
