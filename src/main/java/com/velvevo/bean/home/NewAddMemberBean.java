package com.velvevo.bean.home;

/**
 * Count of members the guide added this month (home page).
 */
public class NewAddMemberBean {
    /**
     * Held as text as received; parse it before doing arithmetic.
     */
    String member_count;

    public String getMember_count() {
        return member_count;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }
}
