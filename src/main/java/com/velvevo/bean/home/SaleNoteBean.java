/*
 * Holds one sales note keyed by an order id: the member it concerns, one item, the last and
 * planned purchase dates and quantities, free text content, and a status. All values are strings,
 * written and read through plain accessors. SaleNoteDetailBean repeats every field here and adds
 * item pricing, with no inheritance linking the two.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

/**
 * 销售笔记 bean
 */
public class SaleNoteBean implements Serializable {
    /**
     * Every field is package-private and String-typed, including dates and quantities, so code in
     * this package may bypass the setters, and any arithmetic or date handling must parse the text
     * first. No serialVersionUID is declared, so changing the field set breaks deserialization of
     * previously serialized copies.
     */
    String requirement_id;// 订单id
    String member_cd;// 会员id
    String member_sex;// 会员性别
    String member_name;// 会员名字
    String avatar_url_path;// 会员头像
    String franchisee_cd;// 加盟商编码
    String item_cd;// 商品编码
    String item_name;// 商品名称
    String item_url_path;// 商品头像
    /**
     * content and status have no allowed values enforced here; whatever the setter receives is
     * stored unchanged.
     */
    String content;
    /**
     * The date and quantity pairs are independent strings; nothing checks that plan_sale_date_ymd
     * falls after last_sale_date_ymd or that either quantity is numeric.
     */
    String last_sale_date_ymd;// 上次购买时间
    String last_sale_qty;// 上次购买商品数量
    String plan_sale_date_ymd;// 计划购买时间
    String plan_sale_qty;// 计划购买数量
    String description;// 备注
    String status;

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

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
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

    /**
     * Stores the reference as given, so null or an empty string is kept as is and later printed by
     * toString as 'null' or ''.
     */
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

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes and printed even when null, for example
        // member_sex='null', and long content values appear in full.
        return "SaleNoteBean{" +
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
