/* Stand-in for the AMap navigation SDK's AmapNaviType (served, but a native map renderer, navigator and location device that can't run in this host). */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
