/*
 * Holds the coupon data shown when a scanned coupon is checked: image URL, subject, limit text,
 * validity dates, use note, store name, member name, used state and store count. It is
 * Serializable so the whole bean can be passed between screens, and toString prints every field.
 */
package com.velvevo.bean.member;

import java.io.Serializable;

/**
 * Coupon of a member, as read by the scan, shown in verify mode; used_state "USED" once verified.
 */
public class CouponDetail2Bean implements Serializable {
    /**
     * The image address is kept as a string. Loading the image is left to the view.
     */
    String img_url;
    String subject;
    String limit_description;
    /**
     * The validity dates are strings and are not parsed here, so any expiry check has to convert
     * them first.
     */
    String valid_start_date;
    String valid_end_date;
    String use_note;
    String ssk_name;
    String member_name;
    /**
     * The state is compared as a string, so the check must match the exact case "USED".
     */
    String used_state;
    /**
     * The count is a string, so it must be parsed before any arithmetic. An empty or null value
     * makes the parse fail.
     */
    String store_count;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLimit_description() {
        return limit_description;
    }

    public void setLimit_description(String limit_description) {
        this.limit_description = limit_description;
    }

    public String getValid_start_date() {
        return valid_start_date;
    }

    public void setValid_start_date(String valid_start_date) {
        this.valid_start_date = valid_start_date;
    }

    public String getValid_end_date() {
        return valid_end_date;
    }

    public void setValid_end_date(String valid_end_date) {
        this.valid_end_date = valid_end_date;
    }

    public String getUse_note() {
        return use_note;
    }

    public void setUse_note(String use_note) {
        this.use_note = use_note;
    }

    public String getSsk_name() {
        return ssk_name;
    }

    public void setSsk_name(String ssk_name) {
        this.ssk_name = ssk_name;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getUsed_state() {
        return used_state;
    }

    public void setUsed_state(String used_state) {
        this.used_state = used_state;
    }

    public String getStore_count() {
        return store_count;
    }

    public void setStore_count(String store_count) {
        this.store_count = store_count;
    }

    /**
     * Each field is printed in declaration order inside single quotes. A null field prints as
     * null, and member_name appears in the output.
     */
    @Override
    public String toString() {
        // String concatenation turns nulls into the text "null", so this never throws on unset
        // fields.
        return "CouponDetail2Bean{" +
                "img_url='" + img_url + '\'' +
                ", subject='" + subject + '\'' +
                ", limit_description='" + limit_description + '\'' +
                ", valid_start_date='" + valid_start_date + '\'' +
                ", valid_end_date='" + valid_end_date + '\'' +
                ", use_note='" + use_note + '\'' +
                ", ssk_name='" + ssk_name + '\'' +
                ", member_name='" + member_name + '\'' +
                ", used_state='" + used_state + '\'' +
                ", store_count='" + store_count + '\'' +
                '}';
    }
}
