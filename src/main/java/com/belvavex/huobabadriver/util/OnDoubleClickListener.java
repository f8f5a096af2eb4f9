package com.belvavex.huobabadriver.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports two taps within 300 ms as a double click. It does not consume the
 * touches, so the view's own click handling still runs.
 */
public class OnDoubleClickListener implements View.OnTouchListener {

    private static final long DOUBLE_TAP_TIMEOUT = 300;

    public interface DoubleClickCallback {
        void onDoubleClick();
    }

    private final DoubleClickCallback callback;
    private long firstTapTime;
    private boolean waitingForSecondTap;

    public OnDoubleClickListener(DoubleClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Event times come from the uptime clock, so changing the wall clock does not affect
            // the gap.
            long time = event.getEventTime();
            if (waitingForSecondTap && time - firstTapTime <= DOUBLE_TAP_TIMEOUT) {
                // The pair is reset, so a third quick tap starts a new pair instead of firing
                // again.
                waitingForSecondTap = false;
                if (callback != null) {
                    callback.onDoubleClick();
                }
            } else {
                // A second tap that comes too late becomes the first tap of a new pair.
                waitingForSecondTap = true;
                firstTapTime = time;
            }
        }
        return false;
    }
}
