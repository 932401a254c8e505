/*
 * Holds one group member row: the membership id, sex, avatar URL, name and tags, plus the
 * SlideView of the row that currently displays it.
 */
package com.velvevo.bean.member;

import com.velvevo.view.DeleteListView.SlideView;

/**
 * Member of a group (rel_id = membership id) with the swipe row now showing it.
 */
public class MemberGroupManageBean {
    /**
     * Acts on this membership id, not on a member id, when the member is removed from the group.
     */
    String rel_id;
    String member_sex;
    String avatar_url_path;
    String member_name;
    /**
     * The array is stored and returned by reference. Changing it from outside changes this bean's
     * tags, and it is null until setTags runs.
     */
    String[] tags;
    /**
     * This field holds a view object inside the data bean. A recycled row may have to reset it, or
     * swipe state can show on the wrong member.
     */
    SlideView slideView;

    public String getRel_id() {
        return rel_id;
    }

    public void setRel_id(String rel_id) {
        this.rel_id = rel_id;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getAvatar_url_path() {
        return avatar_url_path;
    }

    public void setAvatar_url_path(String avatar_url_path) {
        this.avatar_url_path = avatar_url_path;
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

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }
}
