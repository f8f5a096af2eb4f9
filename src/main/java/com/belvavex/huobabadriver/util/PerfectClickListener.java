package com.belvavex.huobabadriver.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on a click only when the previous one passed on was at least a
 * second earlier, so a double tap acts once.
 */
public abstract class PerfectClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;
    /**
     * clicked lets the very first click through, whatever lastClickTime holds.
     */
    private boolean clicked;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Dropped clicks do not restart the second, e.g. clicks at 0, 600 and 1000 ms pass on the
        // first and the last.
        if (!clicked || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            clicked = true;
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
