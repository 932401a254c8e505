/*
 * Holds one member row as ten String fields, a tag array and a Boolean selection flag, all set and
 * read through plain accessors with no checks. Apart from the array, the flag is the only field
 * that is not text, and toString prints the array element by element through Arrays.toString.
 */
package com.velvevo.bean.member;

import java.io.Serializable;
import java.util.Arrays;

public class MemberBean implements Serializable {
    String member_id;
    String member_cd;
    String buddy;
    String nickname;
    String member_sex;
    /**
     * Though named like a flag, this is a String, so callers test it by string comparison, and
     * null and empty are distinct values.
     */
    String isNewMember;
    String last_sale_time;
    String last_sale_amount;
    String avatarURLPath;
    String member_name;
    /**
     * The array reference is stored and returned as is, so writing into the array obtained from
     * getTags changes this bean's tags too.
     */
    String[] tags;
    /**
     * Boxed Boolean, so it starts as null; unboxing it, as in if (bean.getCheck()), throws
     * NullPointerException until setCheck has stored a value.
     */
    Boolean isCheck;


    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_cd() {
        return member_cd;
    }

    public void setMember_cd(String member_cd) {
        this.member_cd = member_cd;
    }

    public String getBuddy() {
        return buddy;
    }

    public void setBuddy(String buddy) {
        this.buddy = buddy;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getIsNewMember() {
        return isNewMember;
    }

    public void setIsNewMember(String isNewMember) {
        this.isNewMember = isNewMember;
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

    public String getAvatarURLPath() {
        return avatarURLPath;
    }

    public void setAvatarURLPath(String avatarURLPath) {
        this.avatarURLPath = avatarURLPath;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    /**
     * Under JavaBeans naming this pair exposes a property called check, not isCheck.
     */
    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null array as null and otherwise in bracket form; for example,
        // tags {"VIP","new"} gives tags=[VIP, new].
        return "MemberBean{" +
                "member_id='" + member_id + '\'' +
                ", member_cd='" + member_cd + '\'' +
                ", buddy='" + buddy + '\'' +
                ", nickname='" + nickname + '\'' +
                ", member_sex='" + member_sex + '\'' +
                ", isNewMember='" + isNewMember + '\'' +
                ", last_sale_time='" + last_sale_time + '\'' +
                ", last_sale_amount='" + last_sale_amount + '\'' +
                ", avatarURLPath='" + avatarURLPath + '\'' +
                ", member_name='" + member_name + '\'' +
                ", tags=" + Arrays.toString(tags) +
                ", isCheck=" + isCheck +
                '}';
    }
}
