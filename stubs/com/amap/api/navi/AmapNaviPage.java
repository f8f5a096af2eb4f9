/*
 * Stand-in for the AMap navigation SDK's AmapNaviPage (not served by any registry): there is no navigation
 * page to show, so the callback hears at once (on the main thread) that the page was left.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, final INaviInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onExitPage(0));
    }
}
