/*
 * Two independent strings read from a chat message. Either may be null.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * Assistant hint text (ChatMessage.content_arr).
 */
public class MishuHint implements Serializable {
    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
