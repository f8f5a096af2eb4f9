/* Stand-in for the AMap search SDK's Tip (served, but a native map renderer, navigator and location device that can't run in this host): one input suggestion. */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String name;
    private final String address;
    private final LatLonPoint point;

    Tip(String name, String address, LatLonPoint point) {
        this.name = name;
        this.address = address;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** null when the place has no coordinates. */
    public LatLonPoint getPoint() {
        return point;
    }
}
