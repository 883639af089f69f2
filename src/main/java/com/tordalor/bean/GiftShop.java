/*
 * Serializable bean pairing a UInfo object with a list of Gift entries. Both fields read null
 * until set, and the setter stores the list reference that the getter returns.
 */
package com.tordalor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 礼物商店view
 */
public class GiftShop implements Serializable {
    private UInfo uinfo;
    private List<Gift> giftlist;

    public UInfo getUinfo() {
        return uinfo;
    }

    public void setUinfo(UInfo uinfo) {
        this.uinfo = uinfo;
    }

    public List<Gift> getGiftlist() {
        return giftlist;
    }

    public void setGiftlist(List<Gift> giftlist) {
        this.giftlist = giftlist;
    }
}
