/*
 * Holds one monthly commission summary row, with its code, rank, name and value all stored as
 * strings.
 */
package com.velvevo.bean.home;

/**
 * Not Serializable. Unlike ThisMonthPerformanceBean, its val is a String, so an unset value is
 * null rather than 0.0.
 */
public class ThisMonthCommissionBean {
    String summary_cd;
    String ranking_no;
    String summary_name;
    String val;

    public String getSummary_cd() {
        return summary_cd;
    }

    public void setSummary_cd(String summary_cd) {
        this.summary_cd = summary_cd;
    }

    public String getRanking_no() {
        return ranking_no;
    }

    public void setRanking_no(String ranking_no) {
        this.ranking_no = ranking_no;
    }

    public String getSummary_name() {
        return summary_name;
    }

    public void setSummary_name(String summary_name) {
        this.summary_name = summary_name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null', and val is quoted because it is text.
        return "ThisMonthCommissionBean{" +
                "summary_cd='" + summary_cd + '\'' +
                ", ranking_no='" + ranking_no + '\'' +
                ", summary_name='" + summary_name + '\'' +
                ", val='" + val + '\'' +
                '}';
    }
}
