/* Stand-in for the AMap SDK's UiSettings (served, but a native map renderer, navigator and location device that can't run in this host): the map has no controls to show. */
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
