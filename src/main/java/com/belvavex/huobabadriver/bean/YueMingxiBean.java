/*
 * Holds one record as a double price, a creation-time string and a trade type, with plain
 * accessors and no logic. Here trade_type is an int, unlike the String field of the same name in
 * WalletListBean, so the two beans cannot share handling of that field.
 */
package com.belvavex.huobabadriver.bean;

public class YueMingxiBean {

    private int trade_type;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCrtime() {
        return crtime;
    }

    public void setCrtime(String crtime) {
        this.crtime = crtime;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }

    private double price;
    private String crtime;
}
