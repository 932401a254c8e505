/*
 * Holds one set of member filter conditions in twenty String fields: the selected group and its
 * owner, a time filter, a product filter, spending and order-count ranges, and child attributes.
 * Every accessor passes its value through unchanged and toString prints all twenty, so the bean
 * neither validates nor combines conditions. Any field left null reads back as null and prints as
 * 'null'.
 */
package com.velvevo.bean.member;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the id Java derives changes whenever fields
 * are added or removed, and instances written before such a change no longer deserialize.
 */
public class SelectedConditionBean implements Serializable {
    String member_group_cd;
    String member_group_name;
    /**
     * The franchisee and owner values are plain text set independently; nothing ties them to
     * member_group_cd.
     */
    String franchisee_cd;
    String owner_cd;
    String owner_class;
    String group_type;
    /**
     * This count is text, and the bean does not recompute it when other conditions change, so it
     * can go stale after setters run.
     */
    String member_counts;
    //时间筛选
    String period;
    /**
     * period_val is kept separate from period and is not checked against it; both stay text.
     */
    String period_val;
    //商品循环购
    String item_cd;
    /**
     * The item, brand, category and class fields are independent, so the bean accepts any mix,
     * including all set or all null.
     */
    String brand_cd;
    String category_cd;
    String item_class;
    //消费水平
    String total_amount_start;
    /**
     * Each start/end pair in this block is two separate strings. Nothing here requires start not
     * to exceed end or either to be numeric, so a start of 500 with an end of 100 is stored
     * unchanged.
     */
    String total_amount_end;
    String count_order_start;
    String count_order_end;
    //宝宝信息
    String child_sex;
    /**
     * The child age bounds follow the same rule: two independent strings, unchecked for order,
     * format or unit.
     */
    String child_age_start;
    String child_age_end;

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

    public String getFranchisee_cd() {
        return franchisee_cd;
    }

    public void setFranchisee_cd(String franchisee_cd) {
        this.franchisee_cd = franchisee_cd;
    }

    public String getOwner_cd() {
        return owner_cd;
    }

    public void setOwner_cd(String owner_cd) {
        this.owner_cd = owner_cd;
    }

    public String getOwner_class() {
        return owner_class;
    }

    public void setOwner_class(String owner_class) {
        this.owner_class = owner_class;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public String getMember_counts() {
        return member_counts;
    }

    public void setMember_counts(String member_counts) {
        this.member_counts = member_counts;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriod_val() {
        return period_val;
    }

    public void setPeriod_val(String period_val) {
        this.period_val = period_val;
    }

    public String getItem_cd() {
        return item_cd;
    }

    public void setItem_cd(String item_cd) {
        this.item_cd = item_cd;
    }

    public String getBrand_cd() {
        return brand_cd;
    }

    public void setBrand_cd(String brand_cd) {
        this.brand_cd = brand_cd;
    }

    public String getCategory_cd() {
        return category_cd;
    }

    public void setCategory_cd(String category_cd) {
        this.category_cd = category_cd;
    }

    public String getItem_class() {
        return item_class;
    }

    public void setItem_class(String item_class) {
        this.item_class = item_class;
    }

    public String getTotal_amount_start() {
        return total_amount_start;
    }

    public void setTotal_amount_start(String total_amount_start) {
        this.total_amount_start = total_amount_start;
    }

    public String getTotal_amount_end() {
        return total_amount_end;
    }

    public void setTotal_amount_end(String total_amount_end) {
        this.total_amount_end = total_amount_end;
    }

    public String getCount_order_start() {
        return count_order_start;
    }

    public void setCount_order_start(String count_order_start) {
        this.count_order_start = count_order_start;
    }

    public String getCount_order_end() {
        return count_order_end;
    }

    public void setCount_order_end(String count_order_end) {
        this.count_order_end = count_order_end;
    }

    public String getChild_sex() {
        return child_sex;
    }

    public void setChild_sex(String child_sex) {
        this.child_sex = child_sex;
    }

    public String getChild_age_start() {
        return child_age_start;
    }

    public void setChild_age_start(String child_age_start) {
        this.child_age_start = child_age_start;
    }

    public String getChild_age_end() {
        return child_age_end;
    }

    public void setChild_age_end(String child_age_end) {
        this.child_age_end = child_age_end;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, each quoted, so an unset child_sex appears as
        // child_sex='null'.
        return "SelectedConditionBean{" +
                "member_group_cd='" + member_group_cd + '\'' +
                ", member_group_name='" + member_group_name + '\'' +
                ", franchisee_cd='" + franchisee_cd + '\'' +
                ", owner_cd='" + owner_cd + '\'' +
                ", owner_class='" + owner_class + '\'' +
                ", group_type='" + group_type + '\'' +
                ", member_counts='" + member_counts + '\'' +
                ", period='" + period + '\'' +
                ", period_val='" + period_val + '\'' +
                ", item_cd='" + item_cd + '\'' +
                ", brand_cd='" + brand_cd + '\'' +
                ", category_cd='" + category_cd + '\'' +
                ", item_class='" + item_class + '\'' +
                ", total_amount_start='" + total_amount_start + '\'' +
                ", total_amount_end='" + total_amount_end + '\'' +
                ", count_order_start='" + count_order_start + '\'' +
                ", count_order_end='" + count_order_end + '\'' +
                ", child_sex='" + child_sex + '\'' +
                ", child_age_start='" + child_age_start + '\'' +
                ", child_age_end='" + child_age_end + '\'' +
                '}';
    }
}
