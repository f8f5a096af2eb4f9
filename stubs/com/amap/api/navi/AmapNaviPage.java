/*
 * Stand-in for the AMap navigation SDK's AmapNaviPage (served, but a native map renderer, navigator and location
 * device that can't run in this host): there is no navigation page to show, so it keeps the route it was asked to
 * show (a run or test reads it with getShownParams) and the callback hears at once (on the main thread) that the
 * page was left.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    private AmapNaviParams shown;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, final INaviInfoCallback callback) {
        shown = params;
        new Handler(Looper.getMainLooper()).post(() -> callback.onExitPage(0));
    }

    /** The route of the page shown last, or null. */
    public AmapNaviParams getShownParams() {
        return shown;
    }
}
