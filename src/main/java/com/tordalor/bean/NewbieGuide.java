package com.tordalor.bean;

import java.io.Serializable;

/**
 * Novice guide entry; url is opened in a web page.
 */
public class NewbieGuide implements Serializable {
    private String title;
    /**
     * A blank url leaves the web page empty, since AtyH5 skips loading it.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
