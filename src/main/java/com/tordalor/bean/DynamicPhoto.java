/*
 * Serializable bean for one photo entry: string ids, file paths, a hit count and an mp4 field,
 * plus two int fields, see_status and view. getPidmd5 is the only accessor that does more than
 * read a field: when pidmd5 is blank it returns idmd5 instead.
 */
package com.tordalor.bean;

import java.io.Serializable;

import jsd.lib.utils.StringUtils;

public class DynamicPhoto implements Serializable {

    private String idmd5;
    private String thumbfiles;
    private String pidmd5;
    private String uploadfiles;
    private String hits;
    private String photoid;
    private String needxb;
    private String mp4;
    /**
     * see_status and view are ints, so each reads 0 until it is set.
     */
    private int see_status;
    private int view;

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public String getUploadfiles() {
        return uploadfiles;
    }

    public void setUploadfiles(String uploadfiles) {
        this.uploadfiles = uploadfiles;
    }

    public int getSee_status() {
        return see_status;
    }

    public void setSee_status(int see_status) {
        this.see_status = see_status;
    }

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public String getNeedxb() {
        return needxb;
    }

    public void setNeedxb(String needxb) {
        this.needxb = needxb;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getIdmd5() {
        return idmd5;
    }

    public void setIdmd5(String idmd5) {
        this.idmd5 = idmd5;
    }

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }

    public String getPidmd5() {
        // Whatever StringUtils.isBlank counts as blank triggers the fallback. For example, with
        // pidmd5 unset and idmd5 "a1" the getter returns "a1". With pidmd5 "b2" it returns "b2"
        // whatever idmd5 holds.
        if (StringUtils.isBlank(pidmd5)) {
            return getIdmd5();
        }
        return pidmd5;
    }

    /**
     * Stores the raw value, so the fallback in getPidmd5 is applied on every read, not when the
     * value is set.
     */
    public void setPidmd5(String pidmd5) {
        this.pidmd5 = pidmd5;
    }

    public String getThumbfiles() {
        return thumbfiles;
    }

    public void setThumbfiles(String thumbfiles) {
        this.thumbfiles = thumbfiles;
    }
}
