/*
 * Bundles an item code, a formula string, a rule plan code and type, and a primitive double gj,
 * all reached through plain getters and setters with no checks.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

public class GJBean implements Serializable {
    String item_cd;
    /**
     * Stored as text only, and nothing here evaluates it.
     */
    String cal_formula;
    /**
     * Primitive double, so it defaults to 0.0 and can never be null. An unset value cannot be told
     * apart from a real zero, and toString prints it unquoted as gj=0.0.
     */
    double gj;
    String rule_plan_cd;
    String rule_plan_type;

    public String getItem_cd() {
        return item_cd;
    }

    public void setItem_cd(String item_cd) {
        this.item_cd = item_cd;
    }

    public String getCal_formula() {
        return cal_formula;
    }

    public void setCal_formula(String cal_formula) {
        this.cal_formula = cal_formula;
    }

    public double getGj() {
        return gj;
    }

    public void setGj(double gj) {
        this.gj = gj;
    }

    public String getRule_plan_cd() {
        return rule_plan_cd;
    }

    public void setRule_plan_cd(String rule_plan_cd) {
        this.rule_plan_cd = rule_plan_cd;
    }

    public String getRule_plan_type() {
        return rule_plan_type;
    }

    public void setRule_plan_type(String rule_plan_type) {
        this.rule_plan_type = rule_plan_type;
    }

    @Override
    public String toString() {
        return "GJBean{" +
                "item_cd='" + item_cd + '\'' +
                ", cal_formula='" + cal_formula + '\'' +
                ", gj=" + gj +
                ", rule_plan_cd='" + rule_plan_cd + '\'' +
                ", rule_plan_type='" + rule_plan_type + '\'' +
                '}';
    }
}
