/*
 * Holds the guide's name, sex, avatar image reference, ID number, phone and guide code. All are
 * strings behind plain getters and setters and stay null until set.
 */
package com.velvevo.bean.home;

/** The guide's own profile (find-guide-detail.do). */
public class MyDataBean {
    private String guide_name;
    /**
     * Sex is a plain string, not an enum; this class gives its values no meaning.
     */
    private String sex;
    private String avatar_img;
    private String id_no;
    private String phone;
    private String guide_cd;

    public String getGuide_name() {
        return guide_name;
    }

    public void setGuide_name(String guide_name) {
        this.guide_name = guide_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGuide_cd() {
        return guide_cd;
    }

    public void setGuide_cd(String guide_cd) {
        this.guide_cd = guide_cd;
    }
}
