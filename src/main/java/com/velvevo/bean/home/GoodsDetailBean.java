/*
 * Holds one item's descriptive data: codes, names, spec, unit, model, brand, category, image and
 * rich-text paths, a class code, four price fields, and a list of records of the nested
 * MemberRequirementBean type. Every price is a String, so any formatting or arithmetic needs
 * parsing by the caller. The list is stored and returned by reference, so the getter hands out the
 * very list that was set, and changes made through either side are shared. The class does not
 * implement Serializable, so it cannot be written with Java object serialization or passed where a
 * Serializable is required.
 */
package com.velvevo.bean.home;

import java.util.List;

/**
 * Fields have package access and no initializers, so each starts as null and code in this package
 * can set it without the setters.
 */
public class GoodsDetailBean {
    /**
     * 商品编码
     */
    String item_cd;
    /**
     * 条码
     */
    String BarCode;
    /**
     * 单品名称
     */
    String item_name;
    /**
     * 规格
     */
    String spec;
    /**
     * 单位
     */
    String unit;
    /**
     * 型号
     */
    String model;
    /**
     * 标准零售价
     */
    String retail_price;
    /**
     * 单品图片
     */
    String item_url_path;
    /**
     * 单品描述(富文本)
     */
    String item_detail_url_path;
    /**
     * 单品分类（1.零库存单品  2.制单单品 3.组合单品）
     */
    String item_class;
    /**
     * 品牌编码
     */
    String brand_cd;
    /**
     * 品牌名称
     */
    String brand_name;
    /**
     *  厂家编码：
     */
    String category_cd;
    /**
     * 厂家名称
     */
    String category_name;
    /**
     * 1级分类编码：
     */
    String cat_cd_1;
    /**
     * 1级分类名称:
     */
    String cat_name_1;
    /**
     * 散客价：
     */
    String price;
    /**
     *  VIP客户价
     */
    String member_price;
    /**
     *  大客户价
     */
    String vip_price;
    /**
     *  查询当前登录会员这个商品的需求记录
     */
    List<MemberRequirementBean> memberRequirementBean;

    public String getItem_cd() {
        return item_cd;
    }

    public void setItem_cd(String item_cd) {
        this.item_cd = item_cd;
    }

    /**
     * Under JavaBeans naming, this getter and setBarCode define a property called barCode, while
     * the field itself is named BarCode. Mapping by field name and mapping by accessor therefore
     * see different keys.
     */
    public String getBarCode() {
        return BarCode;
    }

    /**
     * The parameter barCode differs from the field BarCode only in case, so the plain assignment
     * reaches the field without needing this.
     */
    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRetail_price() {
        return retail_price;
    }

    public void setRetail_price(String retail_price) {
        this.retail_price = retail_price;
    }

    public String getItem_url_path() {
        return item_url_path;
    }

    public void setItem_url_path(String item_url_path) {
        this.item_url_path = item_url_path;
    }

    public String getItem_detail_url_path() {
        return item_detail_url_path;
    }

    public void setItem_detail_url_path(String item_detail_url_path) {
        this.item_detail_url_path = item_detail_url_path;
    }

    /**
     * Returned as the raw String. Nothing here converts it or checks its range, so callers must
     * compare by string equality, e.g. "2".equals(getItem_class()).
     */
    public String getItem_class() {
        return item_class;
    }

    public void setItem_class(String item_class) {
        this.item_class = item_class;
    }

    public String getBrand_cd() {
        return brand_cd;
    }

    public void setBrand_cd(String brand_cd) {
        this.brand_cd = brand_cd;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCategory_cd() {
        return category_cd;
    }

    public void setCategory_cd(String category_cd) {
        this.category_cd = category_cd;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCat_cd_1() {
        return cat_cd_1;
    }

    public void setCat_cd_1(String cat_cd_1) {
        this.cat_cd_1 = cat_cd_1;
    }

    public String getCat_name_1() {
        return cat_name_1;
    }

    public void setCat_name_1(String cat_name_1) {
        this.cat_name_1 = cat_name_1;
    }

    /**
     * Like member_price and vip_price, this is text. An empty or non-numeric value passes through
     * untouched and fails only where a caller parses it, e.g. Double.parseDouble("") throws
     * NumberFormatException.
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

    /**
     * Returns the same list object that was set, not a copy. It returns null when nothing was set,
     * so check before iterating.
     */
    public List<MemberRequirementBean> getMemberRequirementBean() {
        return memberRequirementBean;
    }

    /**
     * Stores the caller's list reference as it is, so later edits to that list show up through
     * this bean.
     */
    public void setMemberRequirementBean(List<MemberRequirementBean> memberRequirementBean) {
        this.memberRequirementBean = memberRequirementBean;
    }

    /**
     * price, member_price and vip_price are appended without quotes, unlike the other String
     * fields. A price of 12.5 prints as price=12.5 and a null one as price=null. The list is
     * rendered by its own toString, which calls each nested record's toString in turn.
     */
    @Override
    public String toString() {
        return "GoodsDetailBean{" +
                "item_cd='" + item_cd + '\'' +
                ", BarCode='" + BarCode + '\'' +
                ", item_name='" + item_name + '\'' +
                ", spec='" + spec + '\'' +
                ", unit='" + unit + '\'' +
                ", model='" + model + '\'' +
                ", retail_price='" + retail_price + '\'' +
                ", item_url_path='" + item_url_path + '\'' +
                ", item_detail_url_path='" + item_detail_url_path + '\'' +
                ", item_class='" + item_class + '\'' +
                ", brand_cd='" + brand_cd + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", category_cd='" + category_cd + '\'' +
                ", category_name='" + category_name + '\'' +
                ", cat_cd_1='" + cat_cd_1 + '\'' +
                ", cat_name_1='" + cat_name_1 + '\'' +
                ", price=" + price +
                ", member_price=" + member_price +
                ", vip_price=" + vip_price +
                ", memberRequirementBean=" + memberRequirementBean +
                '}';
    }

    /**
     * A non-static inner class with no access modifier, so it is visible only inside
     * com.velvevo.bean.home. Every instance is bound to an enclosing GoodsDetailBean, and outside
     * this class one is created as outer.new MemberRequirementBean(). Its nine String fields and
     * accessors carry no validation, and date and quantity values remain plain text.
     */
    class MemberRequirementBean{
        String requirement_id;
        String content;
        String last_sale_date;
        String last_sale_qty;
        String plan_sale_date;
        String plan_sale_qty;
        String description;
        /**
         * Text like the other fields; nothing here parses it or orders records by it.
         */
        String create_time;
        String member_name;

        public String getRequirement_id() {
            return requirement_id;
        }

        public void setRequirement_id(String requirement_id) {
            this.requirement_id = requirement_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLast_sale_date() {
            return last_sale_date;
        }

        public void setLast_sale_date(String last_sale_date) {
            this.last_sale_date = last_sale_date;
        }

        public String getLast_sale_qty() {
            return last_sale_qty;
        }

        public void setLast_sale_qty(String last_sale_qty) {
            this.last_sale_qty = last_sale_qty;
        }

        public String getPlan_sale_date() {
            return plan_sale_date;
        }

        public void setPlan_sale_date(String plan_sale_date) {
            this.plan_sale_date = plan_sale_date;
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        /**
         * Every field is printed quoted in declaration order, so an unset field appears as 'null'.
         */
        @Override
        public String toString() {
            return "MemberRequirementBean{" +
                    "requirement_id='" + requirement_id + '\'' +
                    ", content='" + content + '\'' +
                    ", last_sale_date='" + last_sale_date + '\'' +
                    ", last_sale_qty='" + last_sale_qty + '\'' +
                    ", plan_sale_date='" + plan_sale_date + '\'' +
                    ", plan_sale_qty='" + plan_sale_qty + '\'' +
                    ", description='" + description + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", member_name='" + member_name + '\'' +
                    '}';
        }
    }
}
