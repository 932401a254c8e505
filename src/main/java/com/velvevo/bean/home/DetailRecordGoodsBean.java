/*
 * Serializable holder of string identifiers, boxed Double amounts and a list of GJBean entries,
 * all reached through plain accessors. Stored totals are never recomputed here. total_price is not
 * derived from qty and unit_price, and total_gj is not derived from gj or gj_list, so every value
 * reflects only what was set.
 */
package com.velvevo.bean.home;

import java.io.Serializable;
import java.util.List;

public class DetailRecordGoodsBean implements Serializable {
    String member_cd;
    String trade_time;
    String item_cd;
    String item_url_path;
    /**
     * qty stays a string, so multiplying it by unit_price needs a parse first.
     */
    String qty;
    String unit;
    /**
     * Boxed Double, so it can be null; unboxing it, as in double p = getTotal_price(), throws
     * NullPointerException when it is unset.
     */
    Double total_price;
    String source_sub_no;
    String source_code;
    String gift_type;
    String gj_yoso_cd;
    /**
     * gj, unit_price and total_gj are boxed too and follow the same null rule, whereas
     * DetailRecordListBean holds unit_price as a primitive and gj as a String.
     */
    Double gj;
    Double unit_price;
    String item_name;
    Double total_gj;
    /**
     * Null until set; setGj_list stores the caller's list by reference, so later changes to that
     * list show through this bean.
     */
    List<GJBean> gj_list;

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

    public Double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(Double total_price) {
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

    public Double getGj() {
        return gj;
    }

    public void setGj(Double gj) {
        this.gj = gj;
    }

    public Double getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(Double unit_price) {
        this.unit_price = unit_price;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public Double getTotal_gj() {
        return total_gj;
    }

    public void setTotal_gj(Double total_gj) {
        this.total_gj = total_gj;
    }

    public List<GJBean> getGj_list() {
        return gj_list;
    }

    public void setGj_list(List<GJBean> gj_list) {
        this.gj_list = gj_list;
    }

    @Override
    public String toString() {
        // Boxed values print without quotes, and as total_price=null when unset, while unset
        // strings print as 'null'.
        return "DetailRecordGoodsBean{" +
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
                ", gj=" + gj +
                ", unit_price=" + unit_price +
                ", item_name='" + item_name + '\'' +
                ", total_gj=" + total_gj +
                ", gj_list=" + gj_list +
                '}';
    }
}
