/*
 * Holds one goods bonus target: a name, the yyyy and mm strings, three doubles for the target, the
 * amount reached and the bonus, and the goods it covers. Nothing here computes or checks values.
 * Each getter returns what its setter last stored.
 */
package com.velvevo.bean.home;

import java.util.List;

/**
 * Detail of a goods bonus target (type 2 money, 3 pieces) with its goods.
 */
public class PerformancePrizeGoodsBean {
    String name;
    String yyyy;
    String mm;
    /**
     * A double field is 0.0 until its setter runs, so an unfilled target reads as zero rather than
     * as missing.
     */
    double target_val;
    double achievement_val;
    double bonus;
    /**
     * This is null until setItems runs. The getter returns the stored list itself, so a caller
     * that changes it changes this bean too.
     */
    List<PerformanceGoodsBean> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public double getTarget_val() {
        return target_val;
    }

    public void setTarget_val(double target_val) {
        this.target_val = target_val;
    }

    public double getAchievement_val() {
        return achievement_val;
    }

    public void setAchievement_val(double achievement_val) {
        this.achievement_val = achievement_val;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public List<PerformanceGoodsBean> getItems() {
        return items;
    }

    public void setItems(List<PerformanceGoodsBean> items) {
        this.items = items;
    }
}
