/*
 * title and url are independent of content and may each be null. A blank check on content must
 * treat null, empty and whitespace-only text alike.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * Home notice bar (showNotice); blank content hides the bar.
 */
public class Notice implements Serializable {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
