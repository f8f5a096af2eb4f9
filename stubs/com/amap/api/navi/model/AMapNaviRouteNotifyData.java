/* Stand-in for the AMap navigation SDK's AMapNaviRouteNotifyData (served, but a native map renderer, navigator and location device that can't run in this host): only a listener parameter type here. */
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
