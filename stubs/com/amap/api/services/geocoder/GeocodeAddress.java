/* Stand-in for the AMap search SDK's GeocodeAddress (served, but a native map renderer, navigator and location device that can't run in this host): one geocoded place. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint point;
    private final String formatAddress;

    GeocodeAddress(LatLonPoint point, String formatAddress) {
        this.point = point;
        this.formatAddress = formatAddress;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
