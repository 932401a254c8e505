/*
 * Carries one sales record for display: header values such as trade time, member, quantity and
 * amount, plus a list of SaleDetailGoodsBean lines belonging to it. The list is stored and
 * returned by reference, so the bean and whoever passed the list in share one list.
 */
package com.velvevo.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field makes previously serialized instances fail to deserialize.
 */
public class SaleDetailBean implements Serializable {
    String source_code;
    String trade_time;
    String member_cd;
    /**
     * total_qty is text, while total_amount is a double that defaults to 0.0 when never set, so a
     * missing amount cannot be told apart from a real zero.
     */
    String total_qty;
    double total_amount;
    String order_detail_num;
    String member_name;
    String ssk_cd;
    /**
     * yyyy, mm and dd are set independently of trade_time, and nothing here keeps them consistent
     * with it.
     */
    String yyyy;
    String mm;
    String dd;
    /**
     * Serializing this bean also serializes the list, so the List implementation given to the
     * setter must itself be Serializable; SaleDetailGoodsBean elements already are.
     */
    List<SaleDetailGoodsBean> saleDetailGoodsBeanList;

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

    /**
     * Returns the stored list itself, not a copy, so adding or removing goods through the result
     * changes this bean.
     */
    public List<SaleDetailGoodsBean> getSaleDetailGoodsBeanList() {
        return saleDetailGoodsBeanList;
    }

    public void setSaleDetailGoodsBeanList(List<SaleDetailGoodsBean> saleDetailGoodsBeanList) {
        this.saleDetailGoodsBeanList = saleDetailGoodsBeanList;
    }

    @Override
    public String toString() {
        // total_amount is printed unquoted via Double.toString, so 1280 appears as 1280.0, and the
        // goods list is appended through its own toString.
        return "SaleDetailBean{" +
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
                ", saleDetailGoodsBeanList=" + saleDetailGoodsBeanList +
                '}';
    }
}
