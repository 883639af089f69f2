/*
 * Serializable holder for the WeChat profile LoginApi copies from the ShareSDK result map, one
 * string field per key of the same name, each with a plain getter and setter.
 */
package com.tordalor.wxapi.login;

import java.io.Serializable;

/**
 * WeChat profile from LoginApi, sent to doappwxlogin.
 */
public class WechatUserInfo implements Serializable {
    /**
     * Like every field here, it stays null when the result map had no such key.
     */
    private String unionid;
    private String openid;
    private String headimgurl;
    private String nickname;
    /**
     * Text form of whatever the platform returned, so a number 1 arrives as "1".
     */
    private String sex;
    private String country;
    private String city;
    /**
     * Country, city and province are copied as the platform gives them, with no checking or
     * formatting.
     */
    private String province;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
