/* Stand-in for hedgehog's RatingBar (not served by any registry): a row of 5 stars; tapping star n fills stars
   1..n and reports n to the listener. */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private OnRatingChangeListener listener;

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The star count is fixed at five and the platform star images are used; the library reads
        // its star count and images from XML attributes, but this stub only passes the
        // AttributeSet on.
        for (int i = 0; i < STAR_COUNT; i++) {
            final int count = i + 1;
            ImageView star = new ImageView(context);
            star.setImageResource(android.R.drawable.btn_star_big_off);
            star.setOnClickListener(v -> {
                fill(count);
                if (listener != null) listener.onRatingChange(count);
            });
            addView(star);
        }
    }

    private void fill(int count) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < count ? android.R.drawable.btn_star_big_on
                    : android.R.drawable.btn_star_big_off);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
