/*
 * Three strings for one notice. type is kept as text for the caller to compare, and each field is
 * null when its key is absent.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * System notice row (Appi/Index3_0/system). Named like java.lang.System:
 * always refer to it fully qualified.
 */
public class System implements Serializable {
    private String msg_content;
    private String time;
    private String type;

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
