/*
 * Holds one coupon's detail as ten String fields plus a list of CashStoreBean entries, each
 * reached through a plain getter and setter, with toString rendering everything including the
 * list. It stores values as given and computes nothing, so counts such as store_count and qty are
 * text that need not agree with the list size or with each other.
 */
package com.velvevo.bean.member;

import java.util.List;

/**
 * Does not implement Serializable, so passing an instance through Java serialization throws
 * NotSerializableException.
 */
public class CouponDetailBean {
    String coupon_id;
    String card_id;
    String subject;
    String use_note;
    String store_count;
    String img_url_oss;
    String qty;
    String limit_description;
    String total_qty;
    String valid;
    List<CashStoreBean> store;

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

    public String getUse_note() {
        return use_note;
    }

    public void setUse_note(String use_note) {
        this.use_note = use_note;
    }

    public String getImg_url_oss() {
        return img_url_oss;
    }

    public void setImg_url_oss(String img_url_oss) {
        this.img_url_oss = img_url_oss;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(String total_qty) {
        this.total_qty = total_qty;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getLimit_description() {
        return limit_description;
    }

    public void setLimit_description(String limit_description) {
        this.limit_description = limit_description;
    }

    public List<CashStoreBean> getStore() {
        return store;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getStore; null is accepted.
     */
    public void setStore(List<CashStoreBean> store) {
        this.store = store;
    }

    public String getStore_count() {
        return store_count;
    }

    public void setStore_count(String store_count) {
        this.store_count = store_count;
    }

    @Override
    public String toString() {
        // The store list prints through List.toString, which calls each element's toString in
        // turn; a null list prints as store=null.
        return "CouponDetailBean{" +
                "coupon_id='" + coupon_id + '\'' +
                ", card_id='" + card_id + '\'' +
                ", subject='" + subject + '\'' +
                ", use_note='" + use_note + '\'' +
                ", store_count='" + store_count + '\'' +
                ", img_url_oss='" + img_url_oss + '\'' +
                ", qty='" + qty + '\'' +
                ", limit_description='" + limit_description + '\'' +
                ", total_qty='" + total_qty + '\'' +
                ", valid='" + valid + '\'' +
                ", store=" + store +
                '}';
    }
}
