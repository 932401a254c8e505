/*
 * Holds one recommended franchisee's name, phone, progress, province and city names and
 * registration date. All are strings, read and written through plain getters and setters.
 */
package com.velvevo.bean.home;

/**
 * One franchisee recommendation and its progress.
 */
public class JoinBean {
    String name;
    String telephone;
    /**
     * Progress is kept as a string; this class maps it to no stage.
     */
    String progress;
    String province_name;
    String city_name;
    /**
     * The registration date is a string as received; nothing here parses it.
     */
    String regdate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }
}
