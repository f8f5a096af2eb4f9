/* Stand-in for the AMap navigation SDK's AMapNaviPath (served, but a native map renderer, navigator and location device that can't run in this host): a route made by AMapNavi. */
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final int allLength;
    private final int allTime;

    /** length in metres, time in seconds. */
    public AMapNaviPath(int allLength, int allTime) {
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    /** Yuan; the straight route knows of no tolls. */
    public int getTollCost() {
        return 0;
    }

    /** Traffic lights on the way: none on straight legs. */
    public List<NaviLatLng> getLightList() {
        return new ArrayList<>();
    }

    public String getLabels() {
        return "直线路线";
    }
}
