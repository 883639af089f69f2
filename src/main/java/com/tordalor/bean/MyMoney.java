/*
 * Serializable bean carrying a user's account and count figures as twenty-nine string fields.
 * Every field is a String, including those that look like amounts or counts such as money, fansnum
 * and photonum. Callers therefore have to parse them before any arithmetic and handle null for any
 * field that was never set. Each field has one getter and one setter that only read and write it;
 * nothing converts or checks a value.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * 我的金币的一些数据
 */
public class MyMoney implements Serializable {
    /**
     * id and uid are separate fields, and this class does not relate one to the other.
     */
    private String id;
    private String uid;
    /**
     * Money-named values such as historymoney and giftmoney are strings. Integer.parseInt on a
     * decimal string such as "1.50" throws NumberFormatException, so the parse method must match
     * the format actually stored.
     */
    private String historymoney;
    private String giftmoney;
    private String yqmoney;
    private String zan;
    private String historytx;
    private String photonum;
    private String fansnum;
    private String gznum;
    private String wdsxnum;
    private String wdghnum;
    private String wdgiftnum;
    private String wdsysnum;
    /**
     * upkey and uptime are stored as given, and no time parsing happens here.
     */
    private String upkey;
    private String uptime;
    private String sumgift;
    /**
     * comment is a String here, unlike in Hot, where comment is a list of HotComment.
     */
    private String comment;
    private String wdgznum;
    private String ltmoney;
    private String sendgiftmoney;
    private String ltrennum;
    private String photofmoney;
    /**
     * sevenzan and sevenjifen are plain strings like the rest. Nothing here derives them from zan
     * or from any other field.
     */
    private String sevenzan;
    private String sevenjifen;

    private String ltfmoney;
    private String ltdanum;
    /**
     * money is stored separately from historymoney, giftmoney and the other money-named fields. No
     * getter here sums them or derives one from another.
     */
    private String money;
    /**
     * sex is a String here, as in Hot, so comparisons must use equals, not ==.
     */
    private String sex;

    /**
     * Each getter returns null for a field that was never set. A call such as
     * getMoney().equals(...) then throws NullPointerException unless the value is checked first.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHistorymoney() {
        return historymoney;
    }

    public void setHistorymoney(String historymoney) {
        this.historymoney = historymoney;
    }

    public String getGiftmoney() {
        return giftmoney;
    }

    public void setGiftmoney(String giftmoney) {
        this.giftmoney = giftmoney;
    }

    public String getYqmoney() {
        return yqmoney;
    }

    public void setYqmoney(String yqmoney) {
        this.yqmoney = yqmoney;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getHistorytx() {
        return historytx;
    }

    public void setHistorytx(String historytx) {
        this.historytx = historytx;
    }

    public String getPhotonum() {
        return photonum;
    }

    public void setPhotonum(String photonum) {
        this.photonum = photonum;
    }

    public String getFansnum() {
        return fansnum;
    }

    public void setFansnum(String fansnum) {
        this.fansnum = fansnum;
    }

    public String getGznum() {
        return gznum;
    }

    public void setGznum(String gznum) {
        this.gznum = gznum;
    }

    public String getWdsxnum() {
        return wdsxnum;
    }

    public void setWdsxnum(String wdsxnum) {
        this.wdsxnum = wdsxnum;
    }

    public String getWdghnum() {
        return wdghnum;
    }

    public void setWdghnum(String wdghnum) {
        this.wdghnum = wdghnum;
    }

    public String getWdgiftnum() {
        return wdgiftnum;
    }

    public void setWdgiftnum(String wdgiftnum) {
        this.wdgiftnum = wdgiftnum;
    }

    public String getWdsysnum() {
        return wdsysnum;
    }

    public void setWdsysnum(String wdsysnum) {
        this.wdsysnum = wdsysnum;
    }

    public String getUpkey() {
        return upkey;
    }

    public void setUpkey(String upkey) {
        this.upkey = upkey;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getSumgift() {
        return sumgift;
    }

    public void setSumgift(String sumgift) {
        this.sumgift = sumgift;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getWdgznum() {
        return wdgznum;
    }

    public void setWdgznum(String wdgznum) {
        this.wdgznum = wdgznum;
    }

    public String getLtmoney() {
        return ltmoney;
    }

    public void setLtmoney(String ltmoney) {
        this.ltmoney = ltmoney;
    }

    public String getSendgiftmoney() {
        return sendgiftmoney;
    }

    public void setSendgiftmoney(String sendgiftmoney) {
        this.sendgiftmoney = sendgiftmoney;
    }

    public String getLtrennum() {
        return ltrennum;
    }

    public void setLtrennum(String ltrennum) {
        this.ltrennum = ltrennum;
    }

    public String getPhotofmoney() {
        return photofmoney;
    }

    public void setPhotofmoney(String photofmoney) {
        this.photofmoney = photofmoney;
    }

    public String getSevenzan() {
        return sevenzan;
    }

    public void setSevenzan(String sevenzan) {
        this.sevenzan = sevenzan;
    }

    public String getSevenjifen() {
        return sevenjifen;
    }

    public void setSevenjifen(String sevenjifen) {
        this.sevenjifen = sevenjifen;
    }

    public String getLtfmoney() {
        return ltfmoney;
    }

    public void setLtfmoney(String ltfmoney) {
        this.ltfmoney = ltfmoney;
    }

    public String getLtdanum() {
        return ltdanum;
    }

    public void setLtdanum(String ltdanum) {
        this.ltdanum = ltdanum;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
