package com.belvavex.huobabadriver.bean;

/**
 * A row of the red-packet and promotion lists, parsed by fastjson: WeChat avatar and name,
 * amount (null when the row has none), time, and whether it is the best in the list.
 */
public class RedRecordAndRankBean {

    private String wxportrait;
    private String wxname;
    /**
     * A boxed Double, so a row with no amount stays null instead of becoming 0.0; callers check
     * for null before formatting.
     */
    private Double price;
    private String crtime;
    /**
     * Reads false when the JSON omits it.
     */
    private boolean best;

    public String getWxportrait() {
        return wxportrait;
    }

    public void setWxportrait(String wxportrait) {
        this.wxportrait = wxportrait;
    }

    public String getWxname() {
        return wxname;
    }

    public void setWxname(String wxname) {
        this.wxname = wxname;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getCrtime() {
        return crtime;
    }

    public void setCrtime(String crtime) {
        this.crtime = crtime;
    }

    public boolean isBest() {
        return best;
    }

    public void setBest(boolean best) {
        this.best = best;
    }
}
