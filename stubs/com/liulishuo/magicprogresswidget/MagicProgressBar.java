/* Stand-in for liulishuo's MagicProgressBar (not served by any registry): a rounded bar filled to a percent
   (0..1); setSmoothPercent animates to it. */
package com.liulishuo.magicprogresswidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;
    private ValueAnimator animator;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both colors are fixed here, and no XML attribute is read; the library takes its fill and
        // background colors from attributes.
        track.setColor(Color.parseColor("#E0E0E0"));
        fill.setColor(Color.parseColor("#FF9800"));
    }

    public void setSmoothPercent(float percent) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(this.percent, Math.max(0f, Math.min(1f, percent)));
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            this.percent = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, track);
        if (percent > 0) {
            rect.set(0, 0, getWidth() * percent, getHeight());
            canvas.drawRoundRect(rect, r, r, fill);
        }
    }
}
