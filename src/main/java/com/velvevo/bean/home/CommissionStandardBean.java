/*
 * Serializable holder of four strings and one double with plain accessors.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

public class CommissionStandardBean implements Serializable {
    /**
     * The string fields accept null and print as 'null' in toString.
     */
    String item_cd;
    String item_name;
    String item_url_path;
    String rule_plan_type;
    /**
     * A primitive double, so a value that was never set reads as 0.0 and cannot be told apart from
     * a real zero; toString prints it unquoted, e.g. max_gj=12.5.
     */
    double max_gj;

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

    public String getRule_plan_type() {
        return rule_plan_type;
    }

    public void setRule_plan_type(String rule_plan_type) {
        this.rule_plan_type = rule_plan_type;
    }

    public double getMax_gj() {
        return max_gj;
    }

    public void setMax_gj(double max_gj) {
        this.max_gj = max_gj;
    }

    @Override
    public String toString() {
        return "CommissionStandardBean{" +
                "item_cd='" + item_cd + '\'' +
                ", item_name='" + item_name + '\'' +
                ", item_url_path='" + item_url_path + '\'' +
                ", rule_plan_type='" + rule_plan_type + '\'' +
                ", max_gj=" + max_gj +
                '}';
    }
}
