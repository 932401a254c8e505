/*
 * Records one withdrawal: an id, the amount as a double, the time as text and the audit status as
 * text.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

public class WithdrawalsRecordBean implements Serializable {
    String id;
    /**
     * withdrawals_val defaults to 0.0 when never set, and because it is a double, amounts such as
     * 0.1 are held as the nearest binary value.
     */
    double withdrawals_val;
    String withdrawals_time;
    String audit_status;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getWithdrawals_val() {
        return withdrawals_val;
    }

    public void setWithdrawals_val(double withdrawals_val) {
        this.withdrawals_val = withdrawals_val;
    }

    public String getWithdrawals_time() {
        return withdrawals_time;
    }

    public void setWithdrawals_time(String withdrawals_time) {
        this.withdrawals_time = withdrawals_time;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    @Override
    public String toString() {
        // Unlike the other beans here, the double amount is wrapped in quotes, so 200 prints as
        // withdrawals_val='200.0'.
        return "WithdrawalsRecordBean{" +
                "id='" + id + '\'' +
                ", withdrawals_val='" + withdrawals_val + '\'' +
                ", withdrawals_time='" + withdrawals_time + '\'' +
                ", audit_status='" + audit_status + '\'' +
                '}';
    }
}
