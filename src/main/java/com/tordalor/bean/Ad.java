/*
 * Serializable bean holding an ad's title, a numeric data id and two string fields, index_ad and
 * index_url, each with a plain getter and setter.
 */
package com.tordalor.bean;

import java.io.Serializable;

public class Ad implements Serializable {
    private String ad_title;
    /**
     * data_id is the only int field, so it reads 0 until it is set. The string fields read null
     * until set.
     */
    private int data_id;
    private String index_ad;
    private String index_url;

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public int getData_id() {
        return data_id;
    }

    public void setData_id(int data_id) {
        this.data_id = data_id;
    }

    public String getIndex_ad() {
        return index_ad;
    }

    public void setIndex_ad(String index_ad) {
        this.index_ad = index_ad;
    }

    public String getIndex_url() {
        return index_url;
    }

    public void setIndex_url(String index_url) {
        this.index_url = index_url;
    }
}
