/*
 * Four strings describing a link. icon and url are kept as text, not parsed as URIs, and any field
 * may be null when its key is absent.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * Invite link shared to other apps.
 */
public class ShareContent implements Serializable {
    private String icon;
    private String url;
    private String title;
    private String desc;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
