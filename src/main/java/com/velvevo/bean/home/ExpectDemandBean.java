/*
 * Holds one record of sixteen String fields: a member, a franchisee, an item, free text, the last
 * and planned sale date and quantity, a status, and member_sex. It is a plain mutable holder.
 * Every field has a public getter and setter with no validation or conversion, so dates and
 * quantities stay exactly as the text the caller supplied. It implements Serializable without
 * declaring serialVersionUID, so the runtime derives one from the class shape. Adding, removing or
 * retyping a field therefore makes previously serialized instances unreadable.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

public class ExpectDemandBean implements Serializable {
    /**
     * Fields have package access, so any class in com.velvevo.bean.home can read or write them
     * directly and bypass the setters. Each field starts as null.
     */
    String requirement_id;
    String member_name;
    String member_cd;
    String avatar_url_path;
    String franchisee_cd;
    String item_cd;
    String item_name;
    String item_url_path;
    String content;
    /**
     * Kept as raw text, like plan_sale_date_ymd below. Nothing here parses or checks it, so any
     * ordering or date arithmetic needs parsing by the caller.
     */
    String last_sale_date_ymd;
    /**
     * Quantities are Strings rather than numbers, so an empty or non-numeric value is stored
     * without complaint. It fails only where a caller parses it, for example Integer.parseInt("")
     * throws NumberFormatException.
     */
    String last_sale_qty;
    String status;
    String description;
    String plan_sale_date_ymd;
    String plan_sale_qty;
    /**
     * Declared last, but toString prints it third, right after member_cd.
     */
    String member_sex;


    public String getRequirement_id() {
        return requirement_id;
    }

    public void setRequirement_id(String requirement_id) {
        this.requirement_id = requirement_id;
    }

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

    public String getFranchisee_cd() {
        return franchisee_cd;
    }

    public void setFranchisee_cd(String franchisee_cd) {
        this.franchisee_cd = franchisee_cd;
    }

    public String getItem_cd() {
        return item_cd;
    }

    public void setItem_cd(String item_cd) {
        this.item_cd = item_cd;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_url_path() {
        return item_url_path;
    }

    public void setItem_url_path(String item_url_path) {
        this.item_url_path = item_url_path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLast_sale_date_ymd() {
        return last_sale_date_ymd;
    }

    public void setLast_sale_date_ymd(String last_sale_date_ymd) {
        this.last_sale_date_ymd = last_sale_date_ymd;
    }

    public String getLast_sale_qty() {
        return last_sale_qty;
    }

    public void setLast_sale_qty(String last_sale_qty) {
        this.last_sale_qty = last_sale_qty;
    }

    public String getPlan_sale_date_ymd() {
        return plan_sale_date_ymd;
    }

    public void setPlan_sale_date_ymd(String plan_sale_date_ymd) {
        this.plan_sale_date_ymd = plan_sale_date_ymd;
    }

    public String getPlan_sale_qty() {
        return plan_sale_qty;
    }

    public void setPlan_sale_qty(String plan_sale_qty) {
        this.plan_sale_qty = plan_sale_qty;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    /**
     * Fields are printed in a fixed order that differs from the declaration order: member_cd and
     * member_sex come straight after requirement_id, before member_name. A null field prints
     * inside the quotes, as in requirement_id='null', so an unset field and the literal text null
     * look the same in the output.
     */
    @Override
    public String toString() {
        return "ExpectDemandBean{" +
                "requirement_id='" + requirement_id + '\'' +
                ", member_cd='" + member_cd + '\'' +
                ", member_sex='" + member_sex + '\'' +
                ", member_name='" + member_name + '\'' +
                ", avatar_url_path='" + avatar_url_path + '\'' +
                ", franchisee_cd='" + franchisee_cd + '\'' +
                ", item_cd='" + item_cd + '\'' +
                ", item_name='" + item_name + '\'' +
                ", item_url_path='" + item_url_path + '\'' +
                ", content='" + content + '\'' +
                ", last_sale_date_ymd='" + last_sale_date_ymd + '\'' +
                ", last_sale_qty='" + last_sale_qty + '\'' +
                ", plan_sale_date_ymd='" + plan_sale_date_ymd + '\'' +
                ", plan_sale_qty='" + plan_sale_qty + '\'' +
                ", description='" + description + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
