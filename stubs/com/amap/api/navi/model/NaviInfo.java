/* Stand-in for the AMap navigation SDK's NaviInfo (not served by any registry): only a listener parameter type here. */
package com.amap.api.navi.model;

public class NaviInfo {
}
