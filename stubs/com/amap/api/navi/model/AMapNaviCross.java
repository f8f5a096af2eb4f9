/* Stand-in for the AMap navigation SDK's AMapNaviCross (not served by any registry): only a listener parameter type here. */
package com.amap.api.navi.model;

public class AMapNaviCross {
}
