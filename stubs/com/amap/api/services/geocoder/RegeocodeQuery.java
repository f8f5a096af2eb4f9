/* Stand-in for the AMap search SDK's RegeocodeQuery (served, but a native map renderer, navigator and location device that can't run in this host): a point to name. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
