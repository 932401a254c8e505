/*
 * Holds one target row: its id, its type as a string, the target and reached amounts, the bonus,
 * and a ready-made completion text. No value is derived here.
 */
package com.velvevo.bean.home;

/**
 * One achievement target of the guide (type 1-5) with its progress.
 */
public class PerformanceReachBean {
    String id;
    /**
     * The type is a string, so callers match it by string comparison, for example "1", not by
     * number.
     */
    String type;
    double target_val;
    double achievement_val;
    double bonus;
    /**
     * This text is stored as given. It is never worked out from achievement_val and target_val
     * here, so it can disagree with them.
     */
    String percent_complete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getPercent_complete() {
        return percent_complete;
    }

    public void setPercent_complete(String percent_complete) {
        this.percent_complete = percent_complete;
    }
}
