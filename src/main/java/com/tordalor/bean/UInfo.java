/*
 * Six strings describing the current user. None is parsed here, and each is null when its key is
 * absent.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * Current user summary at the top of the gift, VIP and coin shops.
 */
public class UInfo implements Serializable {
    private String user_nicename;
    private String user_rank;
    /**
     * money is text. Comparing it with a price such as "10" needs both parsed, because string
     * order puts "9" after "10".
     */
    private String money;
    /**
     * Kept as sent, so any expiry check must parse it first.
     */
    private String rank_time;
    private String vip_desc;
    private String qq;

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getUser_rank() {
        return user_rank;
    }

    public void setUser_rank(String user_rank) {
        this.user_rank = user_rank;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRank_time() {
        return rank_time;
    }

    public void setRank_time(String rank_time) {
        this.rank_time = rank_time;
    }

    public String getVip_desc() {
        return vip_desc;
    }

    public void setVip_desc(String vip_desc) {
        this.vip_desc = vip_desc;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
