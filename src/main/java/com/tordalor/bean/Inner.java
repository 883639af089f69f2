/*
 * Single-field wrapper. monolog is null when the answer has no such key.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * Inner monologue text (mologShow / getSjTitle / mologAdd).
 */
public class Inner implements Serializable {
    private String monolog;

    public String getMonolog() {
        return monolog;
    }

    public void setMonolog(String monolog) {
        this.monolog = monolog;
    }
}
