/*
 * Holds one store's name and address, as plain strings.
 */
package com.velvevo.bean.member;

/**
 * One store where a coupon can be used.
 */
public class CashStoreBean {
    /**
     * This is the store name. The coupon bean uses a field with the same name.
     */
    String ssk_name;
    String address;

    public String getSsk_name() {
        return ssk_name;
    }

    public void setSsk_name(String ssk_name) {
        this.ssk_name = ssk_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
