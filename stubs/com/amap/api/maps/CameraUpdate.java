/* Stand-in for the AMap SDK's CameraUpdate (not served by any registry): a camera change (nothing is drawn). */
package com.amap.api.maps;

public class CameraUpdate {
}
