/*
 * Holds one wallet transaction record as plain mutable fields with getter and setter pairs and no
 * logic. Any value that is never set stays at its Java default, which is null for the String
 * fields and 0 for the numeric ones. Amounts are split across two types: balance, bal and price
 * are kept as double, while driver_get_price is a String that callers must parse themselves.
 */
package com.belvavex.huobabadriver.bean;

/**
 * 交易记录实体类
 */
public class WalletListBean {
    private String trade_id;
    private double balance;
    private String uph;//用户手机
    private String driver_get_price;//司机获得余额
    private double price;//交易数量
    /**
     * Numeric code kept apart from the String trade_type below; nothing here ties the two together
     * or checks their values.
     */
    private int type;
    private int status;//交易状态
    private double bal;
    private String trade_type;

    public String getCrtime() {
        return crtime;
    }

    public void setCrtime(String crtime) {
        this.crtime = crtime;
    }

    /**
     * Declared after its accessors; where a field is placed has no effect in Java.
     */
    private String crtime;
    private String unick;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getBal() {
        return bal;
    }

    public void setBal(double bal) {
        this.bal = bal;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getUph() {
        return uph;
    }

    public void setUph(String uph) {
        this.uph = uph;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnick() {
        return unick;
    }

    public void setUnick(String unick) {
        this.unick = unick;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    //自动审核时间
    public String getAudit_auto_time() {
        return audit_auto_time;
    }

    public void setAudit_auto_time(String audit_auto_time) {
        this.audit_auto_time = audit_auto_time;
    }

    /**
     * Held as a raw String with no format check, like crtime and uptime.
     */
    private String audit_auto_time;//自动审核时间

    public String getDriver_get_price() {
        return driver_get_price;
    }

    public void setDriver_get_price(String driver_get_price) {
        this.driver_get_price = driver_get_price;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    /**
     * Same raw String handling as crtime, so parsing or ordering by time is left to the caller.
     */
    private String uptime;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    private String order_id;
}
