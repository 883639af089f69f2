/*
 * Holds one row as eight strings, counts and prices included. Each field is null when its key is
 * absent.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * One received-gift row (giftlist / listgift).
 */
public class Giftlist implements Serializable {
    /**
     * fromuid is the only id in the row. The sender's name, rank and avatar sit beside it as plain
     * copies, with nothing linking them to a user object.
     */
    private String fromuid;
    private String avatar;
    private String user_nicename;
    private String user_rank;
    private String gift_image;
    private String gift_price;
    /**
     * giftnum and gift_price are text. A total such as giftnum "2" at gift_price "5" becomes 10
     * only after the caller parses both.
     */
    private String giftnum;
    /**
     * Kept exactly as sent; no date format is assumed here.
     */
    private String time;

    public String getFromuid() {
        return fromuid;
    }

    public void setFromuid(String fromuid) {
        this.fromuid = fromuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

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

    public String getGift_image() {
        return gift_image;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public String getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(String giftnum) {
        this.giftnum = giftnum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
