/*
 * Serializable bean for one posted item. It holds the poster's uid, nickname, avatar, sex, age and
 * user_rank, and the post's title, photoid, md5 ids and hits. It also holds nested lists of
 * HotComment and DynamicPhoto entries. The accessors only read and write fields. Unlike
 * DynamicPhoto, getPidmd5 here returns pidmd5 as stored, with no fallback to idmd5.
 */
package com.tordalor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发布的动态
 */
public class Hot implements Serializable {

    private String uid;
    /**
     * 发布时间
     */
    private String timeline;
    private String photoid;
    private String user_nicename;
    private String avatar;
    private String pidmd5;
    private String idmd5;
    private String sex;
    private String user_rank;
    private String title;
    private String hits;
    /**
     * photoNum is set on its own. Nothing in this class keeps it equal to the size of thumbfiles.
     */
    private int photoNum;
    /**
     * age is an int and reads 0 when unset, while sex and user_rank are strings.
     */
    private int age;

    /**
     * comment and thumbfiles read null until set, so code that iterates them needs a null check.
     */
    private List<HotComment> comment;

    /**
     * Holds DynamicPhoto objects, each with its own string thumbfiles field, rather than a list of
     * paths.
     */
    private List<DynamicPhoto> thumbfiles;

    public int getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

    public List<HotComment> getComment() {
        return comment;
    }

    public void setComment(List<HotComment> comment) {
        this.comment = comment;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public List<DynamicPhoto> getThumbfiles() {
        return thumbfiles;
    }

    public void setThumbfiles(List<DynamicPhoto> thumbfiles) {
        this.thumbfiles = thumbfiles;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public String getPidmd5() {
        return pidmd5;
    }

    public void setPidmd5(String pidmd5) {
        this.pidmd5 = pidmd5;
    }

    public String getIdmd5() {
        return idmd5;
    }

    public void setIdmd5(String idmd5) {
        this.idmd5 = idmd5;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

}
