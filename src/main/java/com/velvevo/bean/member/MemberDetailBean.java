/*
 * Holds one member's detail as eight String fields and a tag array, each exposed by a getter and
 * setter that store or return the value with no checks, plus a toString for logging. Phone, sale
 * time and amount are kept as text, so formatting and parsing are left to callers.
 */
package com.velvevo.bean.member;

import java.io.Serializable;
import java.util.Arrays;

public class MemberDetailBean implements Serializable {
    String member_cd;
    String member_name;
    /**
     * Spelled avatar_url_path here, whereas MemberBean and GuideMemberBean use avatarURLPath, so
     * code copying between them must map the names by hand.
     */
    String avatar_url_path;
    String member_sex;
    String last_sale_time;
    String last_sale_amount;
    String phone;
    /**
     * Stored and returned by reference, so edits to an array a caller holds change this bean's
     * tags; null is allowed.
     */
    String[] tags;
    String cmt;

    public String getMember_cd() {
        return member_cd;
    }

    public void setMember_cd(String member_cd) {
        this.member_cd = member_cd;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getAvatar_url_path() {
        return avatar_url_path;
    }

    public void setAvatar_url_path(String avatar_url_path) {
        this.avatar_url_path = avatar_url_path;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getLast_sale_time() {
        return last_sale_time;
    }

    public void setLast_sale_time(String last_sale_time) {
        this.last_sale_time = last_sale_time;
    }

    public String getLast_sale_amount() {
        return last_sale_amount;
    }

    public void setLast_sale_amount(String last_sale_amount) {
        this.last_sale_amount = last_sale_amount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getCmt() {
        return cmt;
    }

    public void setCmt(String cmt) {
        this.cmt = cmt;
    }

    @Override
    public String toString() {
        // tags goes through Arrays.toString, so a null array prints as tags=null and an empty one
        // as tags=[].
        return "MemberDetailBean{" +
                "member_cd='" + member_cd + '\'' +
                ", member_name='" + member_name + '\'' +
                ", avatar_url_path='" + avatar_url_path + '\'' +
                ", member_sex='" + member_sex + '\'' +
                ", last_sale_time='" + last_sale_time + '\'' +
                ", last_sale_amount='" + last_sale_amount + '\'' +
                ", phone='" + phone + '\'' +
                ", tags=" + Arrays.toString(tags) +
                ", cmt='" + cmt + '\'' +
                '}';
    }
}
