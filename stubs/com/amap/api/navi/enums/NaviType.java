/* Stand-in for the AMap navigation SDK's NaviType (not served by any registry): the guidance mode. */
package com.amap.api.navi.enums;

public class NaviType {
    public static final int GPS = 1;
}
