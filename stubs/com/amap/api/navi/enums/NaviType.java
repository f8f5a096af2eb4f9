/* Stand-in for the AMap navigation SDK's NaviType (served, but a native map renderer, navigator and location device that can't run in this host): the guidance mode. */
package com.amap.api.navi.enums;

public class NaviType {
    public static final int GPS = 1;
}
