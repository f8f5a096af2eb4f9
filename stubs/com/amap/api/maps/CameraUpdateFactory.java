/* Stand-in for the AMap SDK's CameraUpdateFactory (not served by any registry). */
package com.amap.api.maps;

public class CameraUpdateFactory {
    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate();
    }
}
