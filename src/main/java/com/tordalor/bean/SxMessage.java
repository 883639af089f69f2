/*
 * One message-list row holding thirteen server strings plus readed, a boolean that defaults to
 * false. Every string is null when its key is absent. Because the class is Serializable, the
 * client-side flag travels with the object wherever it is serialized.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * Message list row (msglist), also built from a push; readed is client-side state.
 */
public class SxMessage implements Serializable {
    /**
     * notice_type and msg_type are separate type codes kept as strings, so compare them as text.
     */
    private String notice_type;
    private String uid;
    private String user_nicename;
    private String avatar;
    private String user_rank;
    private String sex;
    private String age;
    private String msg_type;
    private String content;
    /**
     * sendtime and uptime are two separate timestamps kept as text. Sorting rows by either one
     * needs parsing.
     */
    private String sendtime;
    private String uptime;
    /**
     * A badge count such as "3" must be parsed before display as a number. Null or non-numeric
     * text needs a fallback.
     */
    private String unread;
    /**
     * Carried unchanged; nothing here computes or checks it.
     */
    private String hash;
    /**
     * Starts false in every newly built or parsed object, and nothing here keeps it in step with
     * unread.
     */
    private boolean readed;

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getUser_rank() {
        return user_rank;
    }

    public void setUser_rank(String user_rank) {
        this.user_rank = user_rank;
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

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
