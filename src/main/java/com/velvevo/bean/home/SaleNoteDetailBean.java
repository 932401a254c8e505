/*
 * Holds the detail view of a sales note: every field of SaleNoteBean plus the item's class, unit
 * and three price variants. It stands alone rather than extending SaleNoteBean, so a new note
 * field must be added to both classes. Turning one into the other means copying each field through
 * the setters.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

/**
 * 销售笔记详情 bean
 */
public class SaleNoteDetailBean implements Serializable {
    /**
     * As in SaleNoteBean, all fields are package-private Strings and no serialVersionUID is
     * declared. The field order here differs, with member_sex placed after member_name.
     */
    String requirement_id;// 订单id
    String member_cd;// 会员id
    String member_name;// 会员名字
    String member_sex;
    String avatar_url_path;// 会员头像
    String franchisee_cd;// 加盟商编码
    String item_cd;// 商品编码
    String item_name;// 商品名称
    String item_url_path;// 商品头像
    String content;
    String last_sale_date_ymd;// 上次购买时间
    String last_sale_qty;// 上次购买商品数量
    String plan_sale_date_ymd;// 计划购买时间
    String plan_sale_qty;// 计划购买数量
    String description;// 备注
    String status;

    /**
     * The five fields from here on exist only in this detail bean; SaleNoteBean has no counterpart
     * for them.
     */
    String item_class;// 商品分类
    String unit;// 商品单位
    /**
     * price, member_price and vip_price are text, so compare or total them only after parsing, for
     * example new BigDecimal("12.50"). Plain string comparison ranks "9.00" above "12.50".
     */
    String price;// 价格
    String member_price;// 会员价格
    String vip_price;// 主张会员价格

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

    /**
     * item_class is stored exactly as passed; the setter performs no check on it.
     */
    public String getItem_class() {
        return item_class;
    }

    public void setItem_class(String item_class) {
        this.item_class = item_class;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns the price string exactly as set, or null when it was never assigned, since no
     * default is applied.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMember_price() {
        return member_price;
    }

    public void setMember_price(String member_price) {
        this.member_price = member_price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getMember_sex() {
        return member_sex;
    }

    /**
     * Accepts any string, including null; its accessors sit after the pricing accessors, but
     * toString prints the value right after member_name.
     */
    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, with the five pricing fields last; any unset
        // field appears as 'null'.
        return "SaleNoteDetailBean{" +
                "requirement_id='" + requirement_id + '\'' +
                ", member_cd='" + member_cd + '\'' +
                ", member_name='" + member_name + '\'' +
                ", member_sex='" + member_sex + '\'' +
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
                ", item_class='" + item_class + '\'' +
                ", unit='" + unit + '\'' +
                ", price='" + price + '\'' +
                ", member_price='" + member_price + '\'' +
                ", vip_price='" + vip_price + '\'' +
                '}';
    }
}
