package com.tordalor.bean;

import java.io.Serializable;

/**
 * Answer of sendgift; result is the text shown to the sender.
 */
public class GiftSendResult implements Serializable {
    /**
     * The only key read inside data; renaming the field leaves it null.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
