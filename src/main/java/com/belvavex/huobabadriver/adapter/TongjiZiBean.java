package com.belvavex.huobabadriver.adapter;

/**
 * A month of the car-sticker statistics (statisticsAdvUser): month, subsidy, submit time, review
 * time ("1" while unreviewed) and review state (-1 not uploaded, 0 unreviewed, 1 passed).
 */
public class TongjiZiBean {

    private String month;
    /**
     * money and both times are kept as the server's text and are not parsed.
     */
    private String money;
    private String crtime;
    private String uptime;
    /**
     * state has no setter, so it changes from 0 only if the field itself is written.
     */
    private int state;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCrtime() {
        return crtime;
    }

    public void setCrtime(String crtime) {
        this.crtime = crtime;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public int getState() {
        return state;
    }
}
