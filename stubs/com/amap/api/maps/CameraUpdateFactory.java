/* Stand-in for the AMap SDK's CameraUpdateFactory (served, but a native map renderer, navigator and location device that can't run in this host). */
package com.amap.api.maps;

public class CameraUpdateFactory {
    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate();
    }
}
