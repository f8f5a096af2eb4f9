/* Stand-in for the AMap search SDK's RegeocodeResult (served, but a native map renderer, navigator and location device that can't run in this host). */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
