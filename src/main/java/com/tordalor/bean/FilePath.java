package com.tordalor.bean;

import java.io.Serializable;

/**
 * One uploaded file (Appi/Index3_0/upload), in the order the files were sent.
 */
public class FilePath implements Serializable {
    /**
     * The only field read from each upload answer; renaming it breaks the mapping.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
