/*
 * Holds two contact values and their two visibility flags, all as strings.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * Contact info and its visibility ("1" shown) from lxfsshow.
 */
public class Lianxifangshi implements Serializable {
    private String tel;
    private String wechat;
    /**
     * The flags are text. "1".equals(flag) treats a null flag as not shown, whereas
     * flag.equals("1") would throw on null.
     */
    private String telstatus;
    private String wechatstatus;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getTelstatus() {
        return telstatus;
    }

    public void setTelstatus(String telstatus) {
        this.telstatus = telstatus;
    }

    public String getWechatstatus() {
        return wechatstatus;
    }

    public void setWechatstatus(String wechatstatus) {
        this.wechatstatus = wechatstatus;
    }
}
