/*
 * Serializable bean of five string fields, from_name, to_name, gift_name, desc and end, each read
 * and written through a plain getter and setter with no checks.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * 送出礼物
 */
public class ChatGiftMessage implements Serializable {
    /**
     * Each field reads null until it is set. Nothing in this class combines the fields into
     * display text.
     */
    private String from_name;
    private String desc;
    private String to_name;
    private String gift_name;
    private String end;

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
