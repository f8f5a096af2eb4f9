/*
 * Stand-in for the AMap navigation SDK's AMapNavi (served, but a native map renderer, navigator and location
 * device that can't run in this host): a drive route is straight legs from the last known GPS position through the
 * points given, with real distances and a time at a fixed 40 km/h; the result reaches the listeners on the main
 * thread. Guidance only reports that it started.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMapNavi {
    /** Failure code when there is no current position to start from. */
    private static final int ERROR_NO_START = 3;
    private static final double SPEED_M_PER_S = 40 / 3.6;
    private static final int ROUTE_ID = 1;
    private static AMapNavi instance;
    private final Context context;
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private int selectedRouteId = -1;

    private AMapNavi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** A strategy number with one bit per choice. */
    public int strategyConvert(boolean congestion, boolean avoidCost, boolean avoidHighway, boolean highwayFirst,
                               boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidCost ? 2 : 0) | (avoidHighway ? 4 : 0) | (highwayFirst ? 8 : 0)
                | (multipleRoute ? 16 : 0);
    }

    /** From the current position through ways to the points in to; one route (id 1). */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> ways, int strategy) {
        // Strategy is ignored here: one straight route whatever is asked, where the real navigator
        // plans along roads.
        Location here = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            here = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            // No location permission: no start.
        }
        if (here == null || to.isEmpty()) {
            report(l -> l.onCalculateRouteFailure(ERROR_NO_START));
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(new NaviLatLng(here.getLatitude(), here.getLongitude()));
        points.addAll(ways);
        points.addAll(to);
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng a = points.get(i - 1);
            NaviLatLng b = points.get(i);
            length += AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                    new LatLng(b.getLatitude(), b.getLongitude()));
        }
        paths.clear();
        paths.put(ROUTE_ID, new AMapNaviPath((int) Math.round(length), (int) Math.round(length / SPEED_M_PER_S)));
        selectedRouteId = ROUTE_ID;
        report(l -> l.onCalculateRouteSuccess(new int[]{ROUTE_ID}));
        return true;
    }

    public boolean selectRouteId(int id) {
        if (!paths.containsKey(id)) {
            return false;
        }
        selectedRouteId = id;
        return true;
    }

    /** Guidance along the selected route: the listeners hear onStartNavi(type), and nothing more. */
    public boolean startNavi(final int type) {
        if (getNaviPath() == null) {
            return false;
        }
        report(l -> l.onStartNavi(type));
        return true;
    }

    /**
     * Does nothing here, as guidance never runs.
     */
    public void stopNavi() {
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return paths;
    }

    public AMapNaviPath getNaviPath() {
        return paths.get(selectedRouteId);
    }

    public synchronized void destroy() {
        listeners.clear();
        paths.clear();
        if (instance == this) {
            instance = null;
        }
    }

    private interface Call {
        void on(AMapNaviListener listener);
    }

    private void report(final Call call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                call.on(l);
            }
        });
    }
}
