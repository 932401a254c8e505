/*
 * Holds one bank's code, display name and logo reference as strings. Being Serializable, it can
 * travel between screens in an Intent extra or a Bundle.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

/**
 * One supported bank: opt_key is the bank code, opt_value its name.
 */
public class BanksBean implements Serializable {
    String opt_key;
    String opt_value;
    String bank_logo;

    public String getOpt_key() {
        return opt_key;
    }

    public void setOpt_key(String opt_key) {
        this.opt_key = opt_key;
    }

    public String getOpt_value() {
        return opt_value;
    }

    public void setOpt_value(String opt_value) {
        this.opt_value = opt_value;
    }

    public String getBank_logo() {
        return bank_logo;
    }

    public void setBank_logo(String bank_logo) {
        this.bank_logo = bank_logo;
    }

    /**
     * Prints all three fields in quotes, for logs and debugging; null fields print as null.
     */
    @Override
    public String toString() {
        return "BanksBean{" +
                "opt_key='" + opt_key + '\'' +
                ", opt_value='" + opt_value + '\'' +
                ", bank_logo='" + bank_logo + '\'' +
                '}';
    }
}
