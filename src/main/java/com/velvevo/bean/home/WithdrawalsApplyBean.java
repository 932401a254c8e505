/*
 * Holds one withdrawal request as seven plain strings: audit state, time, bank account and bank
 * name, guide name, amount and audit note. Because the amount and the time are strings, any
 * arithmetic, date parsing or formatting is up to the caller.
 */
package com.velvevo.bean.home;

/**
 * Detail of one withdrawal request.
 */
public class WithdrawalsApplyBean {
    /**
     * This is compared as a string. The bean gives no meaning to its values.
     */
    String audit_status;
    String withdrawals_time;
    String bank_account;
    String bank_name;
    String guide_name;
    /**
     * The amount is a string and is never parsed here. Adding amounts up needs a conversion first,
     * which can fail on an empty or non-numeric value.
     */
    String withdrawals_val;
    /**
     * This may be null or empty when the request carries no audit note.
     */
    String audit_suggest;

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getWithdrawals_time() {
        return withdrawals_time;
    }

    public void setWithdrawals_time(String withdrawals_time) {
        this.withdrawals_time = withdrawals_time;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getGuide_name() {
        return guide_name;
    }

    public void setGuide_name(String guide_name) {
        this.guide_name = guide_name;
    }

    public String getWithdrawals_val() {
        return withdrawals_val;
    }

    public void setWithdrawals_val(String withdrawals_val) {
        this.withdrawals_val = withdrawals_val;
    }

    public String getAudit_suggest() {
        return audit_suggest;
    }

    public void setAudit_suggest(String audit_suggest) {
        this.audit_suggest = audit_suggest;
    }
}
