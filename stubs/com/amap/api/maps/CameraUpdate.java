/* Stand-in for the AMap SDK's CameraUpdate (served, but a native map renderer, navigator and location device that can't run in this host): a camera change (nothing is drawn). */
package com.amap.api.maps;

public class CameraUpdate {
}
