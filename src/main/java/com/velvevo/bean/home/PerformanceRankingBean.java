/*
 * Holds one row of a performance ranking as plain text fields. Callers fill it through the setters
 * and read it through the getters, and toString renders it for logging.
 */
package com.velvevo.bean.home;

/**
 * Does not implement Serializable, unlike several beans in this package, so Java object
 * serialization of an instance throws NotSerializableException.
 */
public class PerformanceRankingBean {
    /**
     * Fields have no access modifier, so any class in com.velvevo.bean.home can read or overwrite
     * them directly without going through the setters.
     */
    String guide_cd;
    String summary_cd;
    /**
     * ranking_no and val are text, so comparing them as strings puts "10" before "9"; parse them
     * before ordering numerically.
     */
    String ranking_no;
    String summary_name;
    String val;
    String guide_name;
    String avatar_img;

    public String getGuide_cd() {
        return guide_cd;
    }

    public void setGuide_cd(String guide_cd) {
        this.guide_cd = guide_cd;
    }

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

    public String getGuide_name() {
        return guide_name;
    }

    public void setGuide_name(String guide_name) {
        this.guide_name = guide_name;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    @Override
    public String toString() {
        // A field that was never set prints as 'null', for example guide_cd='null', because string
        // concatenation turns a null reference into "null".
        return "PerformanceRankingBean{" +
                "guide_cd='" + guide_cd + '\'' +
                ", summary_cd='" + summary_cd + '\'' +
                ", ranking_no='" + ranking_no + '\'' +
                ", summary_name='" + summary_name + '\'' +
                ", val='" + val + '\'' +
                ", guide_name='" + guide_name + '\'' +
                ", avatar_img='" + avatar_img + '\'' +
                '}';
    }
}
