package com.belvavex.huobabadriver.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that centres its left drawable and its text together as one group, instead of
 * keeping the drawable at the left edge (a horizontally centred gravity is left to TextView).
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        // With centred gravity TextView already centres the text, so shifting again would push it
        // right of centre.
        boolean centred = (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        if (left != null && !centred) {
            // Example: view 300, no padding, drawable 24, drawable padding 8, text 168 gives free
            // 100 and a 50 px shift right.
            float textWidth = getPaint().measureText(getText().toString());
            float groupWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - groupWidth;
            // When the group is wider than the space, it is drawn unshifted rather than moved
            // left.
            if (free > 0) {
                // save and restore keep the shift from reaching anything drawn afterwards.
                canvas.save();
                canvas.translate(free / 2, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
