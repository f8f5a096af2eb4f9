/*
 * Plain mutable holder for one fuel-card record. JiayoukaAdapter shows its price after a ¥ sign
 * and chooses the label by comparing type with "14".
 */
package com.belvavex.huobabadriver.bean;

/**
 * An oil-card recharge record: amount, status, time and payment type.
 */
public class JiayoukaBean {

    /**
     * A double that is shown unformatted, so 30 displays as ¥30.0.
     */
    private double price;
    private int status;
    private String crtime;
    private String type;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCrtime() {
        return crtime;
    }

    public void setCrtime(String crtime) {
        this.crtime = crtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
