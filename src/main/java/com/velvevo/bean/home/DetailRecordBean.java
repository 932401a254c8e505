/*
 * Serializable holder of thirteen strings and one double with plain accessors and no computation.
 * Code and name fields come in pairs, member_cd with member_name, ssk_cd with ssk_name and
 * guide_cd with guide_name. Each is set separately, so nothing keeps a name in step with its code.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

public class DetailRecordBean implements Serializable {
    String source_code;
    String trade_time;
    String member_cd;
    /**
     * total_qty is text while total_amount is a number, so callers must parse the quantity before
     * any arithmetic.
     */
    String total_qty;
    /**
     * Primitive double: 0.0 when never set, with no way to tell that from a zero total.
     */
    double total_amount;
    String order_detail_num;
    String member_name;
    String ssk_cd;
    /**
     * yyyy, mm and dd are separate strings independent of trade_time; nothing here splits or joins
     * them.
     */
    String yyyy;
    String mm;
    String dd;
    String guide_cd;
    String ssk_name;
    String guide_name;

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

    public String getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(String total_qty) {
        this.total_qty = total_qty;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public String getOrder_detail_num() {
        return order_detail_num;
    }

    public void setOrder_detail_num(String order_detail_num) {
        this.order_detail_num = order_detail_num;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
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

    @Override
    public String toString() {
        // total_amount is the only field printed without quotes, e.g. total_amount=0.0 when unset.
        return "DetailRecordBean{" +
                "source_code='" + source_code + '\'' +
                ", trade_time='" + trade_time + '\'' +
                ", member_cd='" + member_cd + '\'' +
                ", total_qty='" + total_qty + '\'' +
                ", total_amount=" + total_amount +
                ", order_detail_num='" + order_detail_num + '\'' +
                ", member_name='" + member_name + '\'' +
                ", ssk_cd='" + ssk_cd + '\'' +
                ", yyyy='" + yyyy + '\'' +
                ", mm='" + mm + '\'' +
                ", dd='" + dd + '\'' +
                ", guide_cd='" + guide_cd + '\'' +
                ", ssk_name='" + ssk_name + '\'' +
                ", guide_name='" + guide_name + '\'' +
                '}';
    }
}
