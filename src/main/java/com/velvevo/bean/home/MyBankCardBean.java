/*
 * Holds one bank card entry as eight String fields: a guide name, an account number, a separate
 * last-four field, a bank code, name and logo, a deposit bank, and cnaps_cd. Each field is set on
 * its own with no checks. Nothing derives bank_account_number_last4 from bank_account_number, so
 * whoever fills the bean must keep the two consistent.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

public class MyBankCardBean implements Serializable {
    String guide_name;
    String bank_account_number;
    String bank_account_number_last4;
    String bank_code;
    String bank_name;
    String bank_logo;
    String deposit_bank;
    String cnaps_cd;

    public String getGuide_name() {
        return guide_name;
    }

    public void setGuide_name(String guide_name) {
        this.guide_name = guide_name;
    }

    public String getBank_account_number() {
        return bank_account_number;
    }

    public void setBank_account_number(String bank_account_number) {
        this.bank_account_number = bank_account_number;
    }

    /**
     * Not computed from the full number; it returns whatever was stored, or null. Nothing limits
     * its length to four characters.
     */
    public String getBank_account_number_last4() {
        return bank_account_number_last4;
    }

    public void setBank_account_number_last4(String bank_account_number_last4) {
        this.bank_account_number_last4 = bank_account_number_last4;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBank_logo() {
        return bank_logo;
    }

    public void setBank_logo(String bank_logo) {
        this.bank_logo = bank_logo;
    }

    public String getDeposit_bank() {
        return deposit_bank;
    }

    public void setDeposit_bank(String deposit_bank) {
        this.deposit_bank = deposit_bank;
    }

    public String getCnaps_cd() {
        return cnaps_cd;
    }

    public void setCnaps_cd(String cnaps_cd) {
        this.cnaps_cd = cnaps_cd;
    }

    /**
     * These accessors come last even though the field is declared fifth. toString follows the
     * field order and still prints bank_name fifth.
     */
    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    @Override
    public String toString() {
        return "MyBankCardBean{" +
                "guide_name='" + guide_name + '\'' +
                ", bank_account_number='" + bank_account_number + '\'' +
                ", bank_account_number_last4='" + bank_account_number_last4 + '\'' +
                ", bank_code='" + bank_code + '\'' +
                ", bank_name='" + bank_name + '\'' +
                ", bank_logo='" + bank_logo + '\'' +
                ", deposit_bank='" + deposit_bank + '\'' +
                ", cnaps_cd='" + cnaps_cd + '\'' +
                '}';
    }
}
