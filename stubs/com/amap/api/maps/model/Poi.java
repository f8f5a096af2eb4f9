/* Stand-in for the AMap SDK's Poi (served, but a native map renderer, navigator and location device that can't run in this host): a named point handed to AmapNaviPage. */
package com.amap.api.maps.model;

public class Poi {
    private final String name;
    private final LatLng coordinate;

    /**
     * poiId is dropped here.
     */
    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
    }

    public String getName() {
        return name;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }
}
