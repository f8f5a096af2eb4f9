/* Stand-in for the AMap SDK's Poi (not served by any registry): a named point handed to AmapNaviPage. */
package com.amap.api.maps.model;

public class Poi {
    public Poi(String name, LatLng coordinate, String poiId) {
    }
}
