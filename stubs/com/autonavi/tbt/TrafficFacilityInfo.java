/* Stand-in for the AMap navigation SDK's com.autonavi.tbt.TrafficFacilityInfo (served, but a native map renderer, navigator and location device that can't run in this host): only a listener parameter type here. */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
