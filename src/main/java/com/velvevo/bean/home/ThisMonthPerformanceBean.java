/*
 * Holds one monthly performance summary row: code, rank and name as strings, with the value held
 * as a double.
 */
package com.velvevo.bean.home;

public class ThisMonthPerformanceBean {

    String summary_cd;
    String ranking_no;
    String summary_name;
    /**
     * val defaults to 0.0, so a row whose value was never set cannot be told apart from a real
     * zero.
     */
    double val;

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

    public double getVal() {
        return val;
    }

    public void setVal(double val) {
        this.val = val;
    }

    @Override
    public String toString() {
        // val prints unquoted through Double.toString, so 1500 appears as 1500.0.
        return "ThisMonthPerformanceBean{" +
                "summary_cd='" + summary_cd + '\'' +
                ", ranking_no='" + ranking_no + '\'' +
                ", summary_name='" + summary_name + '\'' +
                ", val=" + val +
                '}';
    }
}
