package com.belvavex.huobabadriver.bean;

import java.io.Serializable;

/**
 * A vehicle specification of carSpecification, parsed by fastjson and passed back in the intent
 * extra "bean": spec id (cs_id), vehicle type (cy_id), load in tonnes and size in metres.
 */
public class GuigeBean implements Serializable {

    /**
     * cs_id identifies this spec and cy_id the vehicle type it belongs to; both read 0 when absent
     * from the JSON.
     */
    private int cs_id;
    private int cy_id;
    /**
     * Primitive fields, so a size or load missing from the JSON reads 0.0, never null.
     */
    private double car_load;
    private double length;
    private double wide;
    private double high;

    public int getCs_id() {
        return cs_id;
    }

    public void setCs_id(int cs_id) {
        this.cs_id = cs_id;
    }

    public int getCy_id() {
        return cy_id;
    }

    public void setCy_id(int cy_id) {
        this.cy_id = cy_id;
    }

    public double getCar_load() {
        return car_load;
    }

    public void setCar_load(double car_load) {
        this.car_load = car_load;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public double getWide() {
        return wide;
    }

    public void setWide(double wide) {
        this.wide = wide;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }
}
