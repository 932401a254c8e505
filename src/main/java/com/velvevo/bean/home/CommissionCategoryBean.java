/*
 * Serializable holder of three strings, cat_cd_1, cat_name_1 and cat_img, set and read through
 * plain accessors with no validation; toString wraps each value in single quotes, so an unset
 * field prints as cat_img='null'.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

public class CommissionCategoryBean implements Serializable {
    String cat_cd_1;
    String cat_name_1;
    String cat_img;

    public String getCat_cd_1() {
        return cat_cd_1;
    }

    public void setCat_cd_1(String cat_cd_1) {
        this.cat_cd_1 = cat_cd_1;
    }

    public String getCat_name_1() {
        return cat_name_1;
    }

    public void setCat_name_1(String cat_name_1) {
        this.cat_name_1 = cat_name_1;
    }

    public String getCat_img() {
        return cat_img;
    }

    public void setCat_img(String cat_img) {
        this.cat_img = cat_img;
    }

    @Override
    public String toString() {
        return "CommissionCategoryBean{" +
                "cat_cd_1='" + cat_cd_1 + '\'' +
                ", cat_name_1='" + cat_name_1 + '\'' +
                ", cat_img='" + cat_img + '\'' +
                '}';
    }
}
