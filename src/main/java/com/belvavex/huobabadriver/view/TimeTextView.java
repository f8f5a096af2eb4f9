package com.belvavex.huobabadriver.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The grab button's label: setTimes counts down, showing "N秒后抢单" and refusing clicks, then
 * shows "抢单" and takes clicks again.
 */
public class TimeTextView extends TextView {

    private CountDownTimer timer;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts a countdown of ms milliseconds, replacing any running one. */
    public void setTimes(long ms) {
        // Cancelling first stops the old timer's onFinish from re-enabling clicks in the middle of
        // the new countdown.
        if (timer != null) {
            timer.cancel();
        }
        setClickable(false);
        timer = new CountDownTimer(ms, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 4500 ms left shows 5, and 1 ms shows 1, so the label never reads 0
                // while clicks are still refused.
                setText((millisUntilFinished + 999) / 1000 + "秒后抢单");
            }

            @Override
            public void onFinish() {
                setText("抢单");
                setClickable(true);
            }
        };
        timer.start();
    }
}
