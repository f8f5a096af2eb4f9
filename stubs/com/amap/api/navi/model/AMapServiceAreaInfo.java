/* Stand-in for the AMap navigation SDK's AMapServiceAreaInfo (not served by any registry): only a listener parameter type here. */
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
