/*
 * Plain serializable holder for a pending settlement commission entry. It keeps string fields for
 * the rule plan type, gj, a trade time and separate yyyy, mm and dd parts, each with a getter and
 * setter.
 */
package com.velvevo.adapter.home;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; changing the fields
 * changes it, and copies serialized before the change no longer deserialize.
 */
public class PendingSettlementCommissionBean implements Serializable {
    /**
     * Fields have package access, so other classes in this package can read or set them without
     * the accessors.
     */
    String rule_plan_type;
    String gj;
    String _trade_time;
    String yyyy;
    String mm;
    String dd;

    public String getRule_plan_type() {
        return rule_plan_type;
    }

    public void setRule_plan_type(String rule_plan_type) {
        this.rule_plan_type = rule_plan_type;
    }

    public String getGj() {
        return gj;
    }

    public void setGj(String gj) {
        this.gj = gj;
    }

    public String get_trade_time() {
        return _trade_time;
    }

    public void set_trade_time(String _trade_time) {
        this._trade_time = _trade_time;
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
     * Prints all six fields with values in single quotes; a null field prints as null.
     */
    @Override
    public String toString() {
        return "PendingSettlementCommissionBean{" +
                "rule_plan_type='" + rule_plan_type + '\'' +
                ", gj='" + gj + '\'' +
                ", _trade_time='" + _trade_time + '\'' +
                ", yyyy='" + yyyy + '\'' +
                ", mm='" + mm + '\'' +
                ", dd='" + dd + '\'' +
                '}';
    }
}
