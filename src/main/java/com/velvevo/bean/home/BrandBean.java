/*
 * Serializable holder pairing one initials string with a list of BrandGoodsBean entries; toString
 * embeds the list through each element's own toString, or prints null when the list is unset.
 */
package com.velvevo.bean.home;

import java.io.Serializable;
import java.util.List;

public class BrandBean implements Serializable {
    String initials;
    List<BrandGoodsBean> brand;

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public List<BrandGoodsBean> getBrand() {
        return brand;
    }

    public void setBrand(List<BrandGoodsBean> brand) {
        this.brand = brand;
    }

    @Override
    public String toString() {
        return "BrandBean{" +
                "initials='" + initials + '\'' +
                ", brand=" + brand +
                '}';
    }
}
