/*
 * Describes one goods line of a sale: item code, name and image path, quantity and unit, unit and
 * total price, plus gift_type, gj_yoso_cd and gj. It is the element type of the goods list held by
 * SaleDetailBean and is filled and read only through plain accessors.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

/**
 *  销售明细商品展示
 *
 */
public class SaleDetailGoodsBean implements Serializable {
    /**
     * member_cd, trade_time and source_code repeat fields of SaleDetailBean, but nothing ties them
     * to the parent record that holds this line. Whatever fills them must keep them matching.
     */
    String member_cd;
    String trade_time;
    String item_cd;
    String item_url_path;
    /**
     * qty is text, while both prices are doubles that default to 0.0 when never set.
     */
    String qty;
    String unit;
    /**
     * total_price is stored, never computed. With unit_price 2.5 and qty "4" it stays whatever was
     * set rather than 10.0, and updating one value does not update the other.
     */
    double total_price;
    String source_sub_no;
    String source_code;
    String gift_type;
    String gj_yoso_cd;
    String gj;
    double unit_price;
    String item_name;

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

    /**
     * Returns 0.0 when setTotal_price was never called, because a double field defaults to zero.
     */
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

    public String getGj() {
        return gj;
    }

    public void setGj(String gj) {
        this.gj = gj;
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

    @Override
    public String toString() {
        // Prices print unquoted via Double.toString, so 10 appears as 10.0; string fields that
        // were never set print as 'null'.
        return "SaleDetailGoodsBean{" +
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
                ", gj='" + gj + '\'' +
                ", unit_price=" + unit_price +
                ", item_name='" + item_name + '\'' +
                '}';
    }
}
