/* Stand-in for the AMap SDK's LatLng (served, but a native map renderer, navigator and location device that can't run in this host): a latitude/longitude pair in degrees. */
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
