/*
 * Serializable holder with the same identifying and pricing fields as DetailRecordGoodsBean except
 * total_gj and gj_list. Here total_price and unit_price are primitive doubles and gj is a String.
 * Values are only stored and returned, never computed from one another.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

public class DetailRecordListBean implements Serializable {
    String member_cd;
    String trade_time;
    String item_cd;
    String item_url_path;
    /**
     * qty is text and independent of total_price and unit_price; nothing checks that total_price
     * matches qty times unit_price, so a qty of "2" at 3.5 need not give 7.0.
     */
    String qty;
    String unit;
    /**
     * Primitive double that reads as 0.0 when never set. Copying from a DetailRecordGoodsBean
     * whose boxed total_price is null therefore needs a null check before unboxing.
     */
    double total_price;
    String source_sub_no;
    String source_code;
    String gift_type;
    String gj_yoso_cd;
    double unit_price;
    String item_name;
    /**
     * A String here, so any arithmetic with it needs parsing first.
     */
    String gj;

    public String getMember_cd() {
        return member_cd;
    }

    public void setMember_cd(String member_cd) {
        this.member_cd = member_cd;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public String getItem_cd() {
        return item_cd;
    }

    public void setItem_cd(String item_cd) {
        this.item_cd = item_cd;
    }

    public String getItem_url_path() {
        return item_url_path;
    }

    public void setItem_url_path(String item_url_path) {
        this.item_url_path = item_url_path;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public String getSource_sub_no() {
        return source_sub_no;
    }

    public void setSource_sub_no(String source_sub_no) {
        this.source_sub_no = source_sub_no;
    }

    public String getSource_code() {
        return source_code;
    }

    public void setSource_code(String source_code) {
        this.source_code = source_code;
    }

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public String getGj_yoso_cd() {
        return gj_yoso_cd;
    }

    public void setGj_yoso_cd(String gj_yoso_cd) {
        this.gj_yoso_cd = gj_yoso_cd;
    }

    public double getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getGj() {
        return gj;
    }

    public void setGj(String gj) {
        this.gj = gj;
    }

    @Override
    public String toString() {
        // Both double fields print unquoted, e.g. unit_price=0.0 when unset; every string is
        // quoted, so an unset one shows as 'null'.
        return "DetailRecordListBean{" +
                "member_cd='" + member_cd + '\'' +
                ", trade_time='" + trade_time + '\'' +
                ", item_cd='" + item_cd + '\'' +
                ", item_url_path='" + item_url_path + '\'' +
                ", qty='" + qty + '\'' +
                ", unit='" + unit + '\'' +
                ", total_price=" + total_price +
                ", source_sub_no='" + source_sub_no + '\'' +
                ", source_code='" + source_code + '\'' +
                ", gift_type='" + gift_type + '\'' +
                ", gj_yoso_cd='" + gj_yoso_cd + '\'' +
                ", unit_price=" + unit_price +
                ", item_name='" + item_name + '\'' +
                ", gj='" + gj + '\'' +
                '}';
    }
}
