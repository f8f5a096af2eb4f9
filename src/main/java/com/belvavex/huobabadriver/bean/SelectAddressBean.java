package com.belvavex.huobabadriver.bean;

import java.io.Serializable;

/**
 * A place picked on the return-trip screens: coordinates, place name (addressTitle), street
 * address (addressName) and area text (address). Passed in the intent extra "bean".
 */
public class SelectAddressBean implements Serializable {

    /**
     * Serializable so it fits in an intent extra. The coordinates are primitive, so an unset place
     * reads 0.0, 0.0.
     */
    private double lat;
    private double lon;
    /**
     * Each text can be null on its own; nothing here fills one from another.
     */
    private String addressTitle;
    private String addressName;
    private String address;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
