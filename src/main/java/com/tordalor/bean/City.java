/*
 * Serializable bean for one area record with seven string fields: areaid, rootid, depth, areaname,
 * flag, orders and spreadname. Its toString returns only areaname.
 */
package com.tordalor.bean;

import java.io.Serializable;

public class City implements Serializable {
    private String areaid;
    private String rootid;
    /**
     * depth and orders are kept as strings, so any numeric comparison needs them parsed first.
     */
    private String depth;
    private String areaname;
    private String flag;
    private String orders;
    private String spreadname;

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getRootid() {
        return rootid;
    }

    public void setRootid(String rootid) {
        this.rootid = rootid;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getSpreadname() {
        return spreadname;
    }

    public void setSpreadname(String spreadname) {
        this.spreadname = spreadname;
    }

    /**
     * Returns areaname, so an adapter or a string concatenation that calls toString shows the
     * area's name. If areaname is unset this returns null, and concatenation then renders the text
     * null.
     */
    @Override
    public String toString() {
        return areaname;
    }
}
