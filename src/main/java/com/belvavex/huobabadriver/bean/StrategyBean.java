/*
 * Four independent route flags, set all at once by the constructor or one at a time by setters.
 * Nothing here stops contradictory combinations, such as avoiding highways and preferring them
 * both being true, so whoever reads the bean decides how to resolve them.
 */
package com.belvavex.huobabadriver.bean;

/**
 * Route preferences of the navigation screen: avoid congestion, avoid tolls, avoid highways,
 * prefer highways.
 */
public class StrategyBean {

    private boolean congestion;
    private boolean cost;
    private boolean avoidhightspeed;
    private boolean hightspeed;

    /**
     * All four parameters are booleans, so swapped arguments still compile. Order is congestion,
     * cost, avoidhightspeed, hightspeed.
     */
    public StrategyBean(boolean congestion, boolean cost, boolean avoidhightspeed, boolean hightspeed) {
        this.congestion = congestion;
        this.cost = cost;
        this.avoidhightspeed = avoidhightspeed;
        this.hightspeed = hightspeed;
    }

    public boolean isCongestion() {
        return congestion;
    }

    public void setCongestion(boolean congestion) {
        this.congestion = congestion;
    }

    public boolean isCost() {
        return cost;
    }

    public void setCost(boolean cost) {
        this.cost = cost;
    }

    public boolean isAvoidhightspeed() {
        return avoidhightspeed;
    }

    public void setAvoidhightspeed(boolean avoidhightspeed) {
        this.avoidhightspeed = avoidhightspeed;
    }

    public boolean isHightspeed() {
        return hightspeed;
    }

    public void setHightspeed(boolean hightspeed) {
        this.hightspeed = hightspeed;
    }
}
