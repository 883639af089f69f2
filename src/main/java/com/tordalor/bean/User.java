/*
 * One bean serves both the saved account and list rows, so a row may fill only some fields. Every
 * field is a String, and a missing key leaves null. WelcomeActivity.startMain only checks that
 * "userinfo" is non-null, so a saved User with empty fields still opens MainActivity. No
 * serialVersionUID is declared, so Java serialization derives the ID from the class shape. Adding
 * or removing a field changes that ID, and copies serialized before the change may fail to read
 * back.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * A user: the logged-in account (kept in SpUtils "userinfo") or a list row.
 */
public class User implements Serializable {
    /**
     * Text, not a number. Compare ids with equals, never ==, because two equal strings may be
     * distinct objects.
     */
    private String id;
    private String user_login;
    private String user_pass;
    /**
     * Keeps the server's underscore spelling, like the other beans.
     */
    private String user_nicename;
    private String avatar;
    private String sex;
    /**
     * age and birthday are independent strings. Nothing here keeps them in step, so updating one
     * leaves the other unchanged.
     */
    private String age;
    private String user_rank;
    private String birthday;
    /**
     * astro and constellation are two separate fields, and neither is derived from birthday in
     * this class.
     */
    private String astro;
    private String constellation;
    /**
     * cityid, provinceid and area are stored separately, and no check ties the city to the
     * province.
     */
    private String cityid;
    private String provinceid;
    private String area;
    private String code1;
    private String code2;
    private String code4;
    /**
     * Text. Arithmetic such as subtracting a price needs parsing, and a null or non-numeric value
     * must be handled first.
     */
    private String money;
    private String zan;
    private String sumgift;
    private String jifen;
    /**
     * The num fields are strings too. Compared as text, "10" sorts before "9" unless parsed.
     */
    private String photonum;
    private String fansnum;
    private String gznum;
    private String smnum;
    private String spnum;
    private String dzh;
    private String km;
    /**
     * Shares the field name with the Inner bean, but the two objects are not linked, so updating
     * one does not change the other.
     */
    private String monolog;
    /**
     * Kept exactly as sent; no format is assumed here.
     */
    private String time;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_login() {
        return user_login;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    public String getUser_pass() {
        return user_pass;
    }

    public void setUser_pass(String user_pass) {
        this.user_pass = user_pass;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getUser_rank() {
        return user_rank;
    }

    public void setUser_rank(String user_rank) {
        this.user_rank = user_rank;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAstro() {
        return astro;
    }

    public void setAstro(String astro) {
        this.astro = astro;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCode1() {
        return code1;
    }

    public void setCode1(String code1) {
        this.code1 = code1;
    }

    public String getCode2() {
        return code2;
    }

    public void setCode2(String code2) {
        this.code2 = code2;
    }

    public String getCode4() {
        return code4;
    }

    public void setCode4(String code4) {
        this.code4 = code4;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getSumgift() {
        return sumgift;
    }

    public void setSumgift(String sumgift) {
        this.sumgift = sumgift;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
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

    public String getSmnum() {
        return smnum;
    }

    public void setSmnum(String smnum) {
        this.smnum = smnum;
    }

    public String getSpnum() {
        return spnum;
    }

    public void setSpnum(String spnum) {
        this.spnum = spnum;
    }

    public String getDzh() {
        return dzh;
    }

    public void setDzh(String dzh) {
        this.dzh = dzh;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getMonolog() {
        return monolog;
    }

    public void setMonolog(String monolog) {
        this.monolog = monolog;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
