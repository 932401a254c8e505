package com.velvevo.bean.home;

/**
 * A city of a province in the franchisee area list.
 */
public class CityBean {
    /**
     * Both values are Strings as received; nothing here parses or checks them.
     */
    String area_cd;
    String area_name;

    public String getArea_cd() {
        return area_cd;
    }

    public void setArea_cd(String area_cd) {
        this.area_cd = area_cd;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
