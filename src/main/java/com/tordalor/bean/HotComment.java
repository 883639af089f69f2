/*
 * Holds three strings. No field is required, and missing keys leave null.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * A comment shown under a feed item (Hot.comment).
 */
public class HotComment implements Serializable {
    private String user_nicename;
    private String content;
    /**
     * Links the comment to its item only by id; the item itself is not held here.
     */
    private String photoid;

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }
}
