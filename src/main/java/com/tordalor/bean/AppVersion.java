/*
 * Holds three strings. Comparing version with the installed version means parsing it first.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * Latest app version offered with the recommend list (groomUser).
 */
public class AppVersion implements Serializable {
    private String version;
    private String upinfo;
    /**
     * Null when the key is absent, like every field in this class.
     */
    private String downurl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpinfo() {
        return upinfo;
    }

    public void setUpinfo(String upinfo) {
        this.upinfo = upinfo;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }
}
