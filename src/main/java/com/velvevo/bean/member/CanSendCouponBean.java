/*
 * Holds six String values for one coupon offer: each setter replaces its field as given, each
 * getter returns it unchanged, and toString lists all six for logs.
 */
package com.velvevo.bean.member;

import java.io.Serializable;

public class CanSendCouponBean  implements Serializable {
    /**
     * These fields have package access, so code in com.velvevo.bean.member can read or write them
     * directly, bypassing the setters.
     */
    String coupon_id;
    String card_id;
    String subject;
    String img_url_oss;
    /**
     * The amount is text, not a number, so arithmetic or comparison needs parsing by the caller;
     * an empty or non-numeric value is stored as is.
     */
    String amount;
    String use_note;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getImg_url_oss() {
        return img_url_oss;
    }

    public void setImg_url_oss(String img_url_oss) {
        this.img_url_oss = img_url_oss;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUse_note() {
        return use_note;
    }

    public void setUse_note(String use_note) {
        this.use_note = use_note;
    }

    @Override
    public String toString() {
        return "CanSendCouponBean{" +
                "coupon_id='" + coupon_id + '\'' +
                ", card_id='" + card_id + '\'' +
                ", subject='" + subject + '\'' +
                ", img_url_oss='" + img_url_oss + '\'' +
                ", amount='" + amount + '\'' +
                ", use_note='" + use_note + '\'' +
                '}';
    }
}
