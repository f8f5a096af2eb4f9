/*
 * Plain data holder for one stop on a route, with its coordinates, contact and status. It has no
 * logic, and each field reads 0 or null until a setter fills it.
 */
package com.belvavex.huobabadriver.bean;

public class ChangYongBean {

    /**
     * Stored as a bare int, so an unset value reads 0, which is none of the listed codes.
     */
    private int pathway_type;//1起始地 2常用地址 3临时地址 4中转地 5目的地
    private String batch_number;
    private String order_id;
    /**
     * The coordinates are primitive doubles, so a missing position cannot be told apart from 0.0.
     */
    private double lon;
    private double lat;
    private String pathway_uph;//配送员手机号码
    /**
     * ip_site is kept as raw text, and nothing in this class parses or checks it.
     */
    private String ip_site;
    private int pathway_id;//1为起始地址，2为目的地
    private String pathway_uname;//姓名
    /**
     * An unset status also reads 0, the same as the first listed state, so a missing status cannot
     * be told apart from it.
     */
    private int pathway_status;// 状态 0改价 1确认

    public int getPathway_type() {
        return pathway_type;
    }

    public void setPathway_type(int pathway_type) {
        this.pathway_type = pathway_type;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getIp_site() {
        return ip_site;
    }

    public void setIp_site(String ip_site) {
        this.ip_site = ip_site;
    }

    public int getPathway_id() {
        return pathway_id;
    }

    public void setPathway_id(int pathway_id) {
        this.pathway_id = pathway_id;
    }

    public int getPathway_status() {
        return pathway_status;
    }

    public void setPathway_status(int pathway_status) {
        this.pathway_status = pathway_status;
    }

    public String getPathway_uph() {
        return pathway_uph;
    }

    public void setPathway_uph(String pathway_uph) {
        this.pathway_uph = pathway_uph;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPathway_uname() {
        return pathway_uname;
    }

    public void setPathway_uname(String pathway_uname) {
        this.pathway_uname = pathway_uname;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
