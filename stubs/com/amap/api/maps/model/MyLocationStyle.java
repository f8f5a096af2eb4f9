/* Stand-in for the AMap SDK's MyLocationStyle (served, but a native map renderer, navigator and location device that can't run in this host): the my-location mode and update interval. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private long interval = 2000;

    /**
     * The type is ignored here.
     */
    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
