/* Stand-in for the AMap SDK's UiSettings (not served by any registry): the map has no controls to show. */
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
