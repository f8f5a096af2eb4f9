/* Stand-in for the AMap search SDK's GeocodeQuery (served, but a native map renderer, navigator and location device that can't run in this host): a place name, optionally in a city. */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
