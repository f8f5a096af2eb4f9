package com.belvavex.huobabadriver.bean;

/**
 * One stop of an order in the order lists: its address (ip_site) and coordinates.
 */
public class ZiOrderBean {

    private double lat;
    private double lon;
    /**
     * The stop's address text, set alongside its latitude and longitude.
     */
    private String dizhi;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }
}
