/* Stand-in for the AMap search SDK's GeocodeAddress (not served by any registry): one geocoded place. */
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
