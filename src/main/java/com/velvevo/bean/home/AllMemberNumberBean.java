package com.velvevo.bean.home;

/**
 * Count of all members of the guide (home page).
 */
public class AllMemberNumberBean {
    /**
     * The count is a String, so callers parse it before any arithmetic.
     */
    String member_count;

    public String getMember_count() {
        return member_count;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }
}
