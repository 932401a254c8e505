/*
 * Holds one record's header values: source code, trade time, member, ssk and guide codes and
 * names, totals, and the separate yyyy, mm and dd texts. It also holds a list of
 * DetailRecordGoodsBean entries. The totals mix types: total_qty and order_detail_num are Strings,
 * while total_amount and total_gj are boxed Double that stay null until set. Nothing here computes
 * the totals from the list or checks them against it, so keeping the two consistent falls to
 * whoever fills the bean.
 */
package com.velvevo.bean.home;

import java.io.Serializable;
import java.util.List;

public class HomeDetailRecord2Bean implements Serializable {
    String source_code;
    String trade_time;
    String member_cd;
    String member_name;
    String total_qty;
    Double total_amount;
    String order_detail_num;
    String ssk_cd;
    /**
     * yyyy, mm and dd are independent text fields. None of them is derived from trade_time or
     * checked against it.
     */
    String yyyy;
    String mm;
    String dd;
    String guide_cd;
    String ssk_name;
    String guide_name;
    Double total_gj;
    /**
     * DetailRecordGoodsBean is used without an import, so it resolves to a class in this same
     * package.
     */
    List<DetailRecordGoodsBean> items;

    public String getSource_code() {
        return source_code;
    }

    public void setSource_code(String source_code) {
        this.source_code = source_code;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public String getMember_cd() {
        return member_cd;
    }

    public void setMember_cd(String member_cd) {
        this.member_cd = member_cd;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(String total_qty) {
        this.total_qty = total_qty;
    }

    public Double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(Double total_amount) {
        this.total_amount = total_amount;
    }

    public String getOrder_detail_num() {
        return order_detail_num;
    }

    public void setOrder_detail_num(String order_detail_num) {
        this.order_detail_num = order_detail_num;
    }

    public String getSsk_cd() {
        return ssk_cd;
    }

    public void setSsk_cd(String ssk_cd) {
        this.ssk_cd = ssk_cd;
    }

    public String getYyyy() {
        return yyyy;
    }

    public void setYyyy(String yyyy) {
        this.yyyy = yyyy;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public String getDd() {
        return dd;
    }

    public void setDd(String dd) {
        this.dd = dd;
    }

    public String getGuide_cd() {
        return guide_cd;
    }

    public void setGuide_cd(String guide_cd) {
        this.guide_cd = guide_cd;
    }

    public String getSsk_name() {
        return ssk_name;
    }

    public void setSsk_name(String ssk_name) {
        this.ssk_name = ssk_name;
    }

    public String getGuide_name() {
        return guide_name;
    }

    public void setGuide_name(String guide_name) {
        this.guide_name = guide_name;
    }

    /**
     * Boxed Double, unlike the primitive gj in GJBean. It returns null when unset, and unboxing
     * that null throws NullPointerException.
     */
    public Double getTotal_gj() {
        return total_gj;
    }

    public void setTotal_gj(Double total_gj) {
        this.total_gj = total_gj;
    }

    /**
     * Returns the stored list itself, or null if setItems was never called.
     */
    public List<DetailRecordGoodsBean> getItems() {
        return items;
    }

    public void setItems(List<DetailRecordGoodsBean> items) {
        this.items = items;
    }

    /**
     * Appending items calls the list's own toString, so the output grows with every entry and
     * includes each entry's text.
     */
    @Override
    public String toString() {
        return "HomeDetailRecord2Bean{" +
                "source_code='" + source_code + '\'' +
                ", trade_time='" + trade_time + '\'' +
                ", member_cd='" + member_cd + '\'' +
                ", member_name='" + member_name + '\'' +
                ", total_qty='" + total_qty + '\'' +
                ", total_amount=" + total_amount +
                ", order_detail_num='" + order_detail_num + '\'' +
                ", ssk_cd='" + ssk_cd + '\'' +
                ", yyyy='" + yyyy + '\'' +
                ", mm='" + mm + '\'' +
                ", dd='" + dd + '\'' +
                ", guide_cd='" + guide_cd + '\'' +
                ", ssk_name='" + ssk_name + '\'' +
                ", guide_name='" + guide_name + '\'' +
                ", total_gj=" + total_gj +
                ", items=" + items +
                '}';
    }
}
