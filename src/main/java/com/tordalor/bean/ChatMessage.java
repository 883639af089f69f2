/*
 * Serializable bean for one chat message: sender and recipient ids, avatar, nickname, content,
 * type, send time, voice length and a set of status strings. It also holds a nested MishuHint
 * object and a client-side voice-playing flag. Apart from isVoicePlaying and content_arr, every
 * field is a String. Values that look numeric or boolean, such as voice_time or isread, are
 * therefore kept exactly as supplied and must be parsed by callers. The accessors only read and
 * write fields, and none of them validates or converts a value.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * 聊天消息
 *
 * @ClassName: ChatMessage
 */
public class ChatMessage implements Serializable {
    /**
     * 发送者用户id
     */
    private String fromuid;
    /**
     * 发送者头像
     */
    private String avatar;

    /**
     * 聊天内容
     */
    private String content;
    /**
     * 消息类型
     */
    private String msg_type;
    /**
     * 发送时间
     */
    private String sendtime;

    /**
     * hash is stored as given. Nothing in this class computes or checks it.
     */
    private String hash;

    private String user_nicename;

    /**
     * 语音播放时长
     */
    private String voice_time;
    /**
     * 判断是否是第一次
     */
    private String isfirstmsg;
    /**
     * 用户类型
     */
    private String user_type;

    /**
     * These string fields have no checks, and each one reads null until it is set.
     */
    private String mj;
    private String kfname;
    private String is_zh;
    private String redtime;
    private String replystatus;
    private String isread;
    private String msgid;
    private String touid;

    /**
     * Primitive boolean, so it reads false until setVoicePlaying is called. It is not transient,
     * so it is written out with the other fields when the message is serialized.
     */
    private boolean isVoicePlaying;

    /**
     * Holds a nested MishuHint object instead of a string. Under Java serialization, a message
     * with this field set can only be serialized if MishuHint is itself serializable.
     */
    private MishuHint content_arr;


    public MishuHint getContent_arr() {
        return content_arr;
    }

    public void setContent_arr(MishuHint content_arr) {
        this.content_arr = content_arr;
    }

    /**
     * The getter uses the is-prefix and the setter drops the "is", so JavaBeans-based tools see a
     * property named voicePlaying.
     */
    public boolean isVoicePlaying() {
        return isVoicePlaying;
    }

    public void setVoicePlaying(boolean isVoicePlaying) {
        this.isVoicePlaying = isVoicePlaying;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getReplystatus() {
        return replystatus;
    }

    public void setReplystatus(String replystatus) {
        this.replystatus = replystatus;
    }

    public String getRedtime() {
        return redtime;
    }

    public void setRedtime(String redtime) {
        this.redtime = redtime;
    }

    public String getIs_zh() {
        return is_zh;
    }

    public void setIs_zh(String is_zh) {
        this.is_zh = is_zh;
    }

    public String getKfname() {
        return kfname;
    }

    public void setKfname(String kfname) {
        this.kfname = kfname;
    }

    public String getMj() {
        return mj;
    }

    public void setMj(String mj) {
        this.mj = mj;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }


    public String getIsfirstmsg() {
        return isfirstmsg;
    }

    public void setIsfirstmsg(String isfirstmsg) {
        this.isfirstmsg = isfirstmsg;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getFromuid() {
        return fromuid;
    }

    public void setFromuid(String fromuid) {
        this.fromuid = fromuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

}
