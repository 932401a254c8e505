/*
 * Holds four String values for one member group, each read and replaced through a plain accessor,
 * with toString printing all four.
 */
package com.velvevo.bean.member;

import java.io.Serializable;

public class MemberGroupBean implements Serializable {
    String member_group_cd;
    String member_group_name;
    /**
     * The count is text, so a value such as 12 must be parsed before arithmetic; an empty or
     * non-numeric string is stored as is, and nothing recomputes it.
     */
    String member_counts;
    String group_type;

    public String getMember_group_cd() {
        return member_group_cd;
    }

    public void setMember_group_cd(String member_group_cd) {
        this.member_group_cd = member_group_cd;
    }

    public String getMember_group_name() {
        return member_group_name;
    }

    public void setMember_group_name(String member_group_name) {
        this.member_group_name = member_group_name;
    }

    public String getMember_counts() {
        return member_counts;
    }

    public void setMember_counts(String member_counts) {
        this.member_counts = member_counts;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' in quotes.
        return "MemberGroupBean{" +
                "member_group_cd='" + member_group_cd + '\'' +
                ", member_group_name='" + member_group_name + '\'' +
                ", member_counts='" + member_counts + '\'' +
                ", group_type='" + group_type + '\'' +
                '}';
    }
}
