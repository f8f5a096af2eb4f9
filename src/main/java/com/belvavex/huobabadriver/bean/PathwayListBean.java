/*
 * Serializable holder for one stop of an order, kept in OrderDetailBean's pathwayList. It has
 * every field of ChangYongBean and adds crtime and type. It uses boxed Integer and Double, so
 * unset values are null instead of 0.
 */
package com.belvavex.huobabadriver.bean;

import java.io.Serializable;

public class PathwayListBean implements Serializable {
    private Integer pathway_type;//1起始地 2常用地址 3临时地址 4中转地 5目的地
    /**
     * The batch number is text and is not checked against order_id.
     */
    private String batch_number;
    private String order_id;//订单编号
    private String crtime;
    /**
     * The coordinates are nullable, so a stop without a position has null lon and lat, and
     * unboxing them throws NullPointerException.
     */
    private Double lon;
    private Double lat;
    private String pathway_uph;//配送员手机号码
    private String ip_site;
    private Integer pathway_id;//1为起始地址，2为目的地
    private String pathway_uname;//姓名
    /**
     * Unlike in ChangYongBean, a missing status here is null, so it can be told apart from the
     * documented code 0.
     */
    private Integer pathway_status;// 状态 0改价 1确认
    /**
     * Per its comment, a system-dispatched stop stores a dispatch id here instead of 1 or 2, so
     * the value is not a two-way flag.
     */
    private Integer type;//1 为用户 2为司机 系统调单为系统调单id;
    public Integer getPathway_type() {
        return pathway_type;
    }

    public void setPathway_type(Integer pathway_type) {
        this.pathway_type = pathway_type;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getIp_site() {
        return ip_site;
    }

    public void setIp_site(String ip_site) {
        this.ip_site = ip_site;
    }

    public Integer getPathway_id() {
        return pathway_id;
    }

    public void setPathway_id(Integer pathway_id) {
        this.pathway_id = pathway_id;
    }

    public Integer getPathway_status() {
        return pathway_status;
    }

    public void setPathway_status(Integer pathway_status) {
        this.pathway_status = pathway_status;
    }

    public String getPathway_uph() {
        return pathway_uph;
    }

    public void setPathway_uph(String pathway_uph) {
        this.pathway_uph = pathway_uph;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCrtime() {
        return crtime;
    }

    public void setCrtime(String crtime) {
        this.crtime = crtime;
    }

    public String getPathway_uname() {
        return pathway_uname;
    }

    public void setPathway_uname(String pathway_uname) {
        this.pathway_uname = pathway_uname;
    }
}
