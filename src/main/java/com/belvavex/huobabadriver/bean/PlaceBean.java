/*
 * Serializable holder for one stop of an order, so a whole stop can travel in an intent or bundle.
 * It is made of plain getters and setters over eight fields, with sentinel strings for missing
 * values.
 */
package com.belvavex.huobabadriver.bean;

import java.io.Serializable;

/**
 * A stop of an order (pathwayList): coordinates, address, contact name and phone ("-1" for
 * none), status (3 done), id and the time it was reached ("-1" when not yet).
 */
public class PlaceBean implements Serializable {

    /**
     * A primitive, so a stop built without coordinates reads 0.0 rather than null.
     */
    private double lat;
    private double log;
    private String didian;
    private String name;
    /**
     * Name and phone are text, so the "-1" placeholder must be compared with "-1".equals, not
     * treated as a number.
     */
    private String phone;
    /**
     * A plain int code; only 3 is described, meaning the stop is done.
     */
    private int state;
    /**
     * Kept as a String, so ids are compared with equals.
     */
    private String pathway_id;
    /**
     * Also a string, using "-1" until the stop is reached.
     */
    private String date;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLog() {
        return log;
    }

    public void setLog(double log) {
        this.log = log;
    }

    public String getDidian() {
        return didian;
    }

    public void setDidian(String didian) {
        this.didian = didian;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPathway_id() {
        return pathway_id;
    }

    public void setPathway_id(String pathway_id) {
        this.pathway_id = pathway_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
