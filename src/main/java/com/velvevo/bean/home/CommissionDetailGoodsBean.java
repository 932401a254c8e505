/*
 * Serializable holder of twelve string fields with plain accessors and no logic. trade_time and
 * the separate yyyy, mm and dd fields are independent, and setting one never updates the others.
 * Whoever fills the bean must therefore keep them consistent.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

public class CommissionDetailGoodsBean implements Serializable {
    String item_cd;
    String item_name;
    String item_url_path;
    String rule_plan_type;
    /**
     * Stored only as text; nothing in this bean evaluates it.
     */
    String cal_formula;
    /**
     * A single string, where CommissionDetailBean keeps four numbered gj slots.
     */
    String gj;
    String trade_time;
    /**
     * ssk_cd and sale_code are held as opaque strings with no format check.
     */
    String ssk_cd;
    String sale_code;
    String yyyy;
    String mm;
    String dd;

    public String getRule_plan_type() {
        return rule_plan_type;
    }

    public void setRule_plan_type(String rule_plan_type) {
        this.rule_plan_type = rule_plan_type;
    }

    public String getItem_cd() {
        return item_cd;
    }

    public void setItem_cd(String item_cd) {
        this.item_cd = item_cd;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_url_path() {
        return item_url_path;
    }

    public void setItem_url_path(String item_url_path) {
        this.item_url_path = item_url_path;
    }

    public String getCal_formula() {
        return cal_formula;
    }

    public void setCal_formula(String cal_formula) {
        this.cal_formula = cal_formula;
    }

    public String getGj() {
        return gj;
    }

    public void setGj(String gj) {
        this.gj = gj;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public String getSsk_cd() {
        return ssk_cd;
    }

    public void setSsk_cd(String ssk_cd) {
        this.ssk_cd = ssk_cd;
    }

    public String getSale_code() {
        return sale_code;
    }

    public void setSale_code(String sale_code) {
        this.sale_code = sale_code;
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

    @Override
    public String toString() {
        // Prints the fields in declaration order, each in single quotes, so unset values appear as
        // 'null'.
        return "CommissionDetailGoodsBean{" +
                "item_cd='" + item_cd + '\'' +
                ", item_name='" + item_name + '\'' +
                ", item_url_path='" + item_url_path + '\'' +
                ", rule_plan_type='" + rule_plan_type + '\'' +
                ", cal_formula='" + cal_formula + '\'' +
                ", gj='" + gj + '\'' +
                ", trade_time='" + trade_time + '\'' +
                ", ssk_cd='" + ssk_cd + '\'' +
                ", sale_code='" + sale_code + '\'' +
                ", yyyy='" + yyyy + '\'' +
                ", mm='" + mm + '\'' +
                ", dd='" + dd + '\'' +
                '}';
    }
}
