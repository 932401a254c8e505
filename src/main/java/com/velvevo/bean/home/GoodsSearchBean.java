/*
 * Holds one row of item search data: codes and names, unit and packing figures, status fields, the
 * distDc stock fields, a first import time, and several prices. Four prices are boxed Double:
 * price, member_price, vip_price and retail_price. Each may be null, and unboxing a null one into
 * a double throws NullPointerException. taxPrice and all quantities, such as distQty and
 * qtyDecimalPlace, stay Strings. All accessors are plain pass-throughs, and the class implements
 * Serializable without a declared serialVersionUID, so changing its fields changes the derived ID
 * and breaks reading of older serialized instances.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

/**
 * Field names mix snake_case (item_cd, retail_price) and camelCase (categoryName, distDcId), and
 * each getter mirrors its field's exact spelling. Any accessor-based mapping therefore uses these
 * mixed names as keys.
 */
public class GoodsSearchBean implements Serializable {
    /**
     * 单品编码
     */
    String item_cd;
    /**
     * 单品名称
     */
    String item_name;
    /**
     * 基础单位
     */
    String unit;
    /**
     *单品图片地址
     */
    String item_url_path;
    /**
     * 单品分类  0 为促销品 / 1 为零库存 / 2 为制单 / 3 组合商品
     */
    String item_class;
    /**
     *   标准零售价
     */
    Double price;
    /**
     * vip客户价
     */
    Double member_price;
    /**
     *大客户价
     */
    Double vip_price;
    /**
     * 单品规格
     */
    String spec;
    /**
     * 品类名称
     */
    String categoryName;
    /**
     * 单品数量精度
     */
    String qtyDecimalPlace;
    /**
     * 散数包装规格
     */
    String fragQty;
    /**
     * 进货单位
     */
    String impUnit;
    /**
     * 进货包装规格
     */
    String impInclQty;
    /**
     * 单品使用状态
     */
    String useStatus;
    /**
     * 单品销售状态
     */
    String saleStatus;
    /**
     * SO可售状态
     */
    String soStatus;
    /**
     * 最近工厂编码
     */
    String distDcId;
    /**
     * 最近工厂名称
     */
    String distDcName;
    /**
     * 最近工厂库存
     */
    String distQty;
    /**
     * 标准零售价
     */
    Double retail_price;
    /**
     * 第一次引入时间
     */
    String firstImpTime;
    /**
     * 含税进价(基础)
     */
    String taxPrice;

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getItem_url_path() {
        return item_url_path;
    }

    public void setItem_url_path(String item_url_path) {
        this.item_url_path = item_url_path;
    }

    public String getItem_class() {
        return item_class;
    }

    public void setItem_class(String item_class) {
        this.item_class = item_class;
    }

    /**
     * Returns null when no price was set; in that case double p = getPrice(); throws
     * NullPointerException, so test for null before unboxing.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getMember_price() {
        return member_price;
    }

    public void setMember_price(Double member_price) {
        this.member_price = member_price;
    }

    public Double getVip_price() {
        return vip_price;
    }

    public void setVip_price(Double vip_price) {
        this.vip_price = vip_price;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Returned as text. A caller needing a number must parse it, and an empty value then fails
     * with NumberFormatException.
     */
    public String getQtyDecimalPlace() {
        return qtyDecimalPlace;
    }

    public void setQtyDecimalPlace(String qtyDecimalPlace) {
        this.qtyDecimalPlace = qtyDecimalPlace;
    }

    public String getFragQty() {
        return fragQty;
    }

    public void setFragQty(String fragQty) {
        this.fragQty = fragQty;
    }

    public String getImpUnit() {
        return impUnit;
    }

    public void setImpUnit(String impUnit) {
        this.impUnit = impUnit;
    }

    public String getImpInclQty() {
        return impInclQty;
    }

    public void setImpInclQty(String impInclQty) {
        this.impInclQty = impInclQty;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getSoStatus() {
        return soStatus;
    }

    public void setSoStatus(String soStatus) {
        this.soStatus = soStatus;
    }

    public String getDistDcId() {
        return distDcId;
    }

    public void setDistDcId(String distDcId) {
        this.distDcId = distDcId;
    }

    public String getDistDcName() {
        return distDcName;
    }

    public void setDistDcName(String distDcName) {
        this.distDcName = distDcName;
    }

    /**
     * Stock is text here while the prices are Double, so comparing it with a numeric quantity
     * needs an explicit parse first.
     */
    public String getDistQty() {
        return distQty;
    }

    public void setDistQty(String distQty) {
        this.distQty = distQty;
    }

    /**
     * A separate field from price, and nothing here copies one into the other. Either may hold a
     * value while the other stays null.
     */
    public Double getRetail_price() {
        return retail_price;
    }

    public void setRetail_price(Double retail_price) {
        this.retail_price = retail_price;
    }

    public String getFirstImpTime() {
        return firstImpTime;
    }

    public void setFirstImpTime(String firstImpTime) {
        this.firstImpTime = firstImpTime;
    }

    /**
     * Unlike the other prices, this is a String, so it cannot be combined with them without
     * parsing.
     */
    public String getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(String taxPrice) {
        this.taxPrice = taxPrice;
    }

    /**
     * Double fields appear without quotes and String fields inside quotes. A missing price prints
     * as price=null, while a missing name prints as item_name='null'.
     */
    @Override
    public String toString() {
        return "GoodsSearchBean{" +
                "item_cd='" + item_cd + '\'' +
                ", item_name='" + item_name + '\'' +
                ", unit='" + unit + '\'' +
                ", item_url_path='" + item_url_path + '\'' +
                ", item_class='" + item_class + '\'' +
                ", price=" + price +
                ", member_price=" + member_price +
                ", vip_price=" + vip_price +
                ", spec='" + spec + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", qtyDecimalPlace='" + qtyDecimalPlace + '\'' +
                ", fragQty='" + fragQty + '\'' +
                ", impUnit='" + impUnit + '\'' +
                ", impInclQty='" + impInclQty + '\'' +
                ", useStatus='" + useStatus + '\'' +
                ", saleStatus='" + saleStatus + '\'' +
                ", soStatus='" + soStatus + '\'' +
                ", distDcId='" + distDcId + '\'' +
                ", distDcName='" + distDcName + '\'' +
                ", distQty='" + distQty + '\'' +
                ", retail_price=" + retail_price +
                ", firstImpTime='" + firstImpTime + '\'' +
                ", taxPrice='" + taxPrice + '\'' +
                '}';
    }
}
