/*
 * Stand-in for the AMap SDK's AMap (served, but a native map renderer, navigator and location device that can't
 * run in this host): nothing is drawn; "loaded" is reported on the main thread, and my-location hands on to
 * android.location.LocationManager (GPS_PROVIDER).
 */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    public static final int MAP_TYPE_NAVI = 4;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private boolean trafficEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private OnMyLocationChangeListener myLocationListener;
    private LocationListener locationListener;

    AMap(Context context) {
        this.context = context;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        // Loaded is posted at once, not after map content loads as in the real map.
        new Handler(Looper.getMainLooper()).post(listener::onMapLoaded);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void setMapType(int type) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    /** true: updates from GPS_PROVIDER at the style's interval reach the listener; false: they stop. */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (locationListener != null) {
                lm.removeUpdates(locationListener);
                locationListener = null;
            }
            if (enabled) {
                locationListener = location -> {
                    if (myLocationListener != null) {
                        myLocationListener.onMyLocationChange(location);
                    }
                };
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, myLocationStyle.getInterval(), 0, locationListener);
            }
        } catch (SecurityException e) {
            // No location permission: no position, as with the real map.
            locationListener = null;
        }
    }
}
