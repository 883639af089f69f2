/*
 * One row of either log as three strings. money stays text, so a sum over rows, such as "5" and
 * "7" giving 12, is parsed by the caller.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * Income or spending row (MyMoneyLog / MyCostLog).
 */
public class MyMoneyLog implements Serializable {
    private String desc;
    private String money;
    private String time;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
