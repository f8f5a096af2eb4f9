/*
 * Stand-in for the AMap search SDK's GeocodeSearch (served, but a native map renderer, navigator and location
 * device that can't run in this host): hands queries on to android.location.Geocoder and reports on the main
 * thread with 1000 (success) or 1900 (failed). Inputtips shares the same Geocoder, so a run or test can give it
 * results (sharedGeocoder).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final int SUCCESS = 1000;
    public static final int FAILED = 1900;
    private static Geocoder geocoder;
    private final Context context;
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    /** The one Geocoder that GeocodeSearch and Inputtips ask. */
    public static synchronized Geocoder sharedGeocoder(Context context) {
        if (geocoder == null) {
            geocoder = new Geocoder(context.getApplicationContext());
        }
        return geocoder;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Place name to points. */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        String name = TextUtils.isEmpty(query.city) ? query.locationName : query.city + " " + query.locationName;
        sharedGeocoder(context).getFromLocationName(name, 10, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                List<GeocodeAddress> list = new ArrayList<>();
                for (Address a : addresses) {
                    if (a.hasLatitude() && a.hasLongitude()) {
                        list.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude()), line(a)));
                    }
                }
                post(() -> listener.onGeocodeSearched(new GeocodeResult(list), SUCCESS));
            }

            @Override
            public void onError(String message) {
                post(() -> listener.onGeocodeSearched(null, FAILED));
            }
        });
    }

    /** Point to its naming; the first address names it, the others are the places near it. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint p = query.point;
        sharedGeocoder(context).getFromLocation(p.getLatitude(), p.getLongitude(), 10, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                if (addresses.isEmpty()) {
                    post(() -> listener.onRegeocodeSearched(null, FAILED));
                    return;
                }
                List<PoiItem> pois = new ArrayList<>();
                for (Address a : addresses.subList(1, addresses.size())) {
                    if (a.hasLatitude() && a.hasLongitude()) {
                        pois.add(new PoiItem(new LatLonPoint(a.getLatitude(), a.getLongitude()), text(a.getFeatureName()), line(a)));
                    }
                }
                Address a = addresses.get(0);
                RegeocodeAddress address = new RegeocodeAddress(text(a.getAdminArea()), text(a.getLocality()),
                        text(a.getSubLocality()), line(a), pois);
                post(() -> listener.onRegeocodeSearched(new RegeocodeResult(address), SUCCESS));
            }

            @Override
            public void onError(String message) {
                post(() -> listener.onRegeocodeSearched(null, FAILED));
            }
        });
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String line(Address a) {
        return a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : text(a.getFeatureName());
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                r.run();
            }
        });
    }
}
