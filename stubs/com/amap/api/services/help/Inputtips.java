/*
 * Stand-in for the AMap search SDK's Inputtips (served, but a native map renderer, navigator and location device
 * that can't run in this host): hands the keyword (prefixed with the city when city-limited) on to
 * android.location.Geocoder (GeocodeSearch.sharedGeocoder) and reports the places on the main thread with 1000
 * (success) or 1900 (failed).
 */
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        String name = query.cityLimit && !TextUtils.isEmpty(query.city) ? query.city + " " + query.keyword : query.keyword;
        GeocodeSearch.sharedGeocoder(context).getFromLocationName(name, 10, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                List<Tip> tips = new ArrayList<>();
                for (Address a : addresses) {
                    LatLonPoint point = a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : null;
                    String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                    tips.add(new Tip(a.getFeatureName() != null ? a.getFeatureName() : line, line, point));
                }
                report(tips, GeocodeSearch.SUCCESS);
            }

            @Override
            public void onError(String message) {
                report(new ArrayList<>(), GeocodeSearch.FAILED);
            }
        });
    }

    private void report(final List<Tip> tips, final int code) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetInputtips(tips, code);
            }
        });
    }
}
