/*
 * Serializable holder for one VIP package as the server sends it: an id, a length in days, the
 * price and the pre-discount price, each kept as a string with a plain getter and setter.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * VIP package (VIPShop.vip); original is the price before discount.
 */
public class VIP implements Serializable {
    private String id;
    private String day;
    private String price;
    /**
     * The class never compares or computes with original and price; both stay exactly as set.
     */
    private String original;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
