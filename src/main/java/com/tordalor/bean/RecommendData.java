/*
 * Groups one page of users with the version offer and flags. list may be null or empty, so callers
 * must check it before use.
 */
package com.tordalor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Recommend page (groomUser): users plus app version and daily popup flags.
 */
public class RecommendData implements Serializable {
    private List<User> list;
    /**
     * Nested bean; null when the answer has no version object.
     */
    private AppVersion appversion;
    /**
     * sendql and isqd are text flags, compared as strings. Each may be null independently of the
     * others.
     */
    private String sendql;
    private String avatar;
    private String isqd;

    public List<User> getList() {
        return list;
    }

    public void setList(List<User> list) {
        this.list = list;
    }

    public AppVersion getAppversion() {
        return appversion;
    }

    public void setAppversion(AppVersion appversion) {
        this.appversion = appversion;
    }

    public String getSendql() {
        return sendql;
    }

    public void setSendql(String sendql) {
        this.sendql = sendql;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIsqd() {
        return isqd;
    }

    public void setIsqd(String isqd) {
        this.isqd = isqd;
    }
}
