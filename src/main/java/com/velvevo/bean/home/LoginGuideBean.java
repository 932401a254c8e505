/*
 * Carries seven String fields behind plain getters and setters with no checks: guide name, avatar
 * image, hx_account, ssk name, phone, email and service phone. A null or badly formed phone or
 * email is stored exactly as given.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

public class LoginGuideBean implements Serializable{
    String guide_name;
    String avatar_img;
    String hx_account;
    String ssk_name;
    String phone;
    String email;
    String service_phone;

    public String getGuide_name() {
        return guide_name;
    }

    public void setGuide_name(String guide_name) {
        this.guide_name = guide_name;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    /**
     * Returned exactly as set; nothing here formats or verifies it.
     */
    public String getHx_account() {
        return hx_account;
    }

    public void setHx_account(String hx_account) {
        this.hx_account = hx_account;
    }

    public String getSsk_name() {
        return ssk_name;
    }

    public void setSsk_name(String ssk_name) {
        this.ssk_name = ssk_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    /**
     * Prints all seven fields quoted in declaration order, and an unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "LoginGuideBean{" +
                "guide_name='" + guide_name + '\'' +
                ", avatar_img='" + avatar_img + '\'' +
                ", hx_account='" + hx_account + '\'' +
                ", ssk_name='" + ssk_name + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", service_phone='" + service_phone + '\'' +
                '}';
    }
}
