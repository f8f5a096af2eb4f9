/* Stand-in for the AMap navigation SDK's RouteOverLay (served, but a native map renderer, navigator and location device that can't run in this host): holds its path; nothing is drawn. */
package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

public class RouteOverLay {
    private final AMapNaviPath path;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.path = path;
    }

    public AMapNaviPath getAMapNaviPath() {
        return path;
    }

    public void setTrafficLine(boolean enabled) {
    }

    public void addToMap() {
    }

    public void removeFromMap() {
    }

    public void destroy() {
    }

    public void zoomToSpan() {
    }

    public void setTransparency(float transparency) {
    }
}
