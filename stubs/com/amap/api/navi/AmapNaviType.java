/* Stand-in for the AMap navigation SDK's AmapNaviType (not served by any registry). */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
