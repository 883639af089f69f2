/*
 * Serializable bean grouping a UInfo object with two lists: Gold entries under recharge and
 * MoneyLog entries under loglist. Setters store the list reference they are given and getters
 * return that same reference, so a change made through either one shows in the bean.
 */
package com.tordalor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 金币商店view
 */
public class GoldShop implements Serializable {
    private UInfo uinfo;
    private List<Gold> recharge;
    private List<MoneyLog> loglist;

    public List<MoneyLog> getLoglist() {
        return loglist;
    }

    public void setLoglist(List<MoneyLog> loglist) {
        this.loglist = loglist;
    }

    public UInfo getUinfo() {
        return uinfo;
    }

    public void setUinfo(UInfo uinfo) {
        this.uinfo = uinfo;
    }

    public List<Gold> getRecharge() {
        return recharge;
    }

    public void setRecharge(List<Gold> recharge) {
        this.recharge = recharge;
    }
}
