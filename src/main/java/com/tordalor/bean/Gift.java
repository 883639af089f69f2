/*
 * Holds server strings plus two client-only fields. price and vip_price stay text and must be
 * parsed before any arithmetic. Because the class is Serializable, the selection state travels
 * with the object wherever it is serialized.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * A gift: shop entry (shopgift) or received gift on a photo (photohead).
 * count and toSend are client-side selection state.
 */
public class Gift implements Serializable {
    private String gift_id;
    private String gift_name;
    private String images;
    /**
     * A total is computed on the caller side: count 3 at price "10" means parsing 10 and
     * multiplying to get 30. A null or non-numeric price needs handling first.
     */
    private String price;
    private String vip_price;
    private String gift_image;
    private String fromer;
    /**
     * count defaults to 0 and toSend to false, so a freshly parsed gift starts unselected.
     */
    private int count;
    private boolean toSend;

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getGift_image() {
        return gift_image;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public String getFromer() {
        return fromer;
    }

    public void setFromer(String fromer) {
        this.fromer = fromer;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isToSend() {
        return toSend;
    }

    public void setToSend(boolean toSend) {
        this.toSend = toSend;
    }
}
