/*
 * Three strings for one scrolling line. Nothing here parses or joins them, and any of them may be
 * null.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * Scrolling "who recharged" line in the VIP and coin shops.
 */
public class MoneyLog implements Serializable {
    /**
     * Keeps the server's underscore spelling.
     */
    private String user_nicename;
    private String desc;
    private String end;

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
