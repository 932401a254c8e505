/*
 * Holds one coupon verification record as eleven String fields, each with a plain getter and
 * setter, and a toString that prints them all. Dates and the amount arrive and stay as text, and
 * the class keeps no link between them, so a used date earlier than the get date or outside the
 * valid range is stored without complaint.
 */
package com.velvevo.bean.member;

/**
 * Does not implement Serializable, so Java serialization of an instance fails with
 * NotSerializableException.
 */
public class CouponVerifyRecordBean {
    String member_name;
    /**
     * Sex is a free String; no fixed set of values is enforced.
     */
    String member_sex;
    String card_code;
    String sale_code;
    String amount;
    String img_url;
    String subject;
    /**
     * The _ymd fields hold dates as text and nothing here parses them, so any format the source
     * sends is kept. Comparing two of them as strings orders correctly only if both share a
     * zero-padded year-month-day layout.
     */
    String get_time_ymd;
    String used_time_ymd;
    String valid_start_date_ymd;
    String valid_end_date_ymd;

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getCard_code() {
        return card_code;
    }

    public void setCard_code(String card_code) {
        this.card_code = card_code;
    }

    public String getSale_code() {
        return sale_code;
    }

    public void setSale_code(String sale_code) {
        this.sale_code = sale_code;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGet_time_ymd() {
        return get_time_ymd;
    }

    public void setGet_time_ymd(String get_time_ymd) {
        this.get_time_ymd = get_time_ymd;
    }

    public String getUsed_time_ymd() {
        return used_time_ymd;
    }

    public void setUsed_time_ymd(String used_time_ymd) {
        this.used_time_ymd = used_time_ymd;
    }

    public String getValid_start_date_ymd() {
        return valid_start_date_ymd;
    }

    public void setValid_start_date_ymd(String valid_start_date_ymd) {
        this.valid_start_date_ymd = valid_start_date_ymd;
    }

    public String getValid_end_date_ymd() {
        return valid_end_date_ymd;
    }

    public void setValid_end_date_ymd(String valid_end_date_ymd) {
        this.valid_end_date_ymd = valid_end_date_ymd;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null' in quotes; for example, a record never given a used time
        // shows used_time_ymd='null'.
        return "CouponVerifyRecordBean{" +
                "member_name='" + member_name + '\'' +
                ", member_sex='" + member_sex + '\'' +
                ", card_code='" + card_code + '\'' +
                ", sale_code='" + sale_code + '\'' +
                ", amount='" + amount + '\'' +
                ", img_url='" + img_url + '\'' +
                ", subject='" + subject + '\'' +
                ", get_time_ymd='" + get_time_ymd + '\'' +
                ", used_time_ymd='" + used_time_ymd + '\'' +
                ", valid_start_date_ymd='" + valid_start_date_ymd + '\'' +
                ", valid_end_date_ymd='" + valid_end_date_ymd + '\'' +
                '}';
    }
}
