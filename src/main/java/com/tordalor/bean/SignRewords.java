package com.tordalor.bean;

import java.io.Serializable;

/**
 * One day of the sign-in calendar (Sign.rewords).
 */
public class SignRewords implements Serializable {
    /**
     * day stays the string sent; parse it before numeric use.
     */
    private String day;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
