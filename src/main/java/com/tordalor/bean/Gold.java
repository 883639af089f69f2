/*
 * Holds one package as four strings, each null when its key is absent.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * Coin recharge package (GoldShop.recharge); zmoney is the bonus.
 */
public class Gold implements Serializable {
    private String id;
    /**
     * gold, money and zmoney stay text. Any arithmetic on them needs parsing first, and a
     * non-numeric value then fails at the caller.
     */
    private String gold;
    private String money;
    private String zmoney;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getZmoney() {
        return zmoney;
    }

    public void setZmoney(String zmoney) {
        this.zmoney = zmoney;
    }
}
