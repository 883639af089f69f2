/*
 * One comment as five strings, each null when its key is absent.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * A comment on a photo or video (commentList).
 */
public class Pinglun implements Serializable {
    private String avatar;
    private String user_nicename;
    /**
     * Text rather than a number, so any styling by rank must compare or parse it.
     */
    private String user_rank;
    private String content;
    /**
     * Stored as sent. Ordering comments by it needs parsing, because string order follows time
     * order only for fixed-width formats.
     */
    private String time;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getUser_rank() {
        return user_rank;
    }

    public void setUser_rank(String user_rank) {
        this.user_rank = user_rank;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
