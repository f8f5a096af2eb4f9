/* Stand-in for the AMap navigation SDK's com.autonavi.tbt.TrafficFacilityInfo (not served by any registry): only a listener parameter type here. */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
