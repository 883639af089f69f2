package com.tordalor.bean;

import java.io.Serializable;

/**
 * 喜欢和取消喜欢
 */
public class KeysResult implements Serializable {
    /**
     * Result of a like or unlike request; zan arrives as a string and is kept unparsed.
     */
    private String zan;

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

}
