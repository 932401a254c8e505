/*
 * Plain holder of seventeen string fields, read and written only through matching getters and
 * setters with no logic between them. Unlike CommissionDetailGoodsBean and the other beans beside
 * it, it does not implement Serializable, so it cannot be passed where java.io.Serializable is
 * required.
 */
package com.velvevo.bean.home;

public class CommissionDetailBean {
    /**
     * Fields are package-private, so classes in com.velvevo.bean.home can read and write them
     * without the setters.
     */
    String rule_plan_cd;
    String rule_plan_subject;
    String rule_plan_type;
    /**
     * Both bounds are kept as raw strings; nothing here parses or orders them, so any comparison
     * is left to callers.
     */
    String ymd_str;
    String ymd_end;
    String item_cd;
    String item_name;
    String item_url_path;
    String unit;
    /**
     * gj_1 to gj_4 and qty_range_1 to qty_range_4 are fixed sets of four slots with no array
     * behind them, so adding a fifth means a new field, getter, setter and toString entry.
     */
    String gj_1;
    String gj_2;
    String gj_3;
    String gj_4;
    String qty_range_1;
    String qty_range_2;
    String qty_range_3;
    String qty_range_4;

    public String getRule_plan_cd() {
        return rule_plan_cd;
    }

    public void setRule_plan_cd(String rule_plan_cd) {
        this.rule_plan_cd = rule_plan_cd;
    }

    public String getRule_plan_subject() {
        return rule_plan_subject;
    }

    public void setRule_plan_subject(String rule_plan_subject) {
        this.rule_plan_subject = rule_plan_subject;
    }

    public String getRule_plan_type() {
        return rule_plan_type;
    }

    public void setRule_plan_type(String rule_plan_type) {
        this.rule_plan_type = rule_plan_type;
    }

    public String getYmd_str() {
        return ymd_str;
    }

    public void setYmd_str(String ymd_str) {
        this.ymd_str = ymd_str;
    }

    public String getYmd_end() {
        return ymd_end;
    }

    public void setYmd_end(String ymd_end) {
        this.ymd_end = ymd_end;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getGj_1() {
        return gj_1;
    }

    public void setGj_1(String gj_1) {
        this.gj_1 = gj_1;
    }

    public String getGj_2() {
        return gj_2;
    }

    public void setGj_2(String gj_2) {
        this.gj_2 = gj_2;
    }

    public String getGj_3() {
        return gj_3;
    }

    public void setGj_3(String gj_3) {
        this.gj_3 = gj_3;
    }

    public String getGj_4() {
        return gj_4;
    }

    public void setGj_4(String gj_4) {
        this.gj_4 = gj_4;
    }

    public String getQty_range_1() {
        return qty_range_1;
    }

    public void setQty_range_1(String qty_range_1) {
        this.qty_range_1 = qty_range_1;
    }

    public String getQty_range_2() {
        return qty_range_2;
    }

    public void setQty_range_2(String qty_range_2) {
        this.qty_range_2 = qty_range_2;
    }

    public String getQty_range_3() {
        return qty_range_3;
    }

    public void setQty_range_3(String qty_range_3) {
        this.qty_range_3 = qty_range_3;
    }

    public String getQty_range_4() {
        return qty_range_4;
    }

    public void setQty_range_4(String qty_range_4) {
        this.qty_range_4 = qty_range_4;
    }

    @Override
    public String toString() {
        // Every field is quoted, numeric-looking ones included: a gj_1 of 5 prints as gj_1='5',
        // and an unset one prints as gj_1='null'.
        return "CommissionDetailBean{" +
                "rule_plan_cd='" + rule_plan_cd + '\'' +
                ", rule_plan_subject='" + rule_plan_subject + '\'' +
                ", rule_plan_type='" + rule_plan_type + '\'' +
                ", ymd_str='" + ymd_str + '\'' +
                ", ymd_end='" + ymd_end + '\'' +
                ", item_cd='" + item_cd + '\'' +
                ", item_name='" + item_name + '\'' +
                ", item_url_path='" + item_url_path + '\'' +
                ", unit='" + unit + '\'' +
                ", gj_1='" + gj_1 + '\'' +
                ", gj_2='" + gj_2 + '\'' +
                ", gj_3='" + gj_3 + '\'' +
                ", gj_4='" + gj_4 + '\'' +
                ", qty_range_1='" + qty_range_1 + '\'' +
                ", qty_range_2='" + qty_range_2 + '\'' +
                ", qty_range_3='" + qty_range_3 + '\'' +
                ", qty_range_4='" + qty_range_4 + '\'' +
                '}';
    }
}
