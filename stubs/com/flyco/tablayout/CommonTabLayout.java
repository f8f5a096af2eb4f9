/* Stand-in for FlycoTabLayout's CommonTabLayout (not served by any registry): a horizontal row of
   TextView tabs with the entities' titles; the current tab is selected (bold, dark, underlined). */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Lays out one equal-width TextView per entity title and marks the current one; unlike
 * FlycoTabLayout's class, it reads none of the tl_ XML attributes, shows no tab icons, and takes
 * an empty list without throwing, where the library's setTabData throws IllegalStateException.
 */
public class CommonTabLayout extends LinearLayout {
    private final Paint indicator = new Paint();
    private OnTabSelectListener listener;
    private int current;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicator.setColor(Color.parseColor("#FF9800"));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        removeAllViews();
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabEntitys.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabEntitys.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == current) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        current = Math.min(current, Math.max(0, tabEntitys.size() - 1));
        setCurrentTab(current);
    }

    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= getChildCount()) {
            return;
        }
        current = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == current);
            tab.setTextColor(i == current ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            tab.setTypeface(null, i == current ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (current < getChildCount()) {
            View tab = getChildAt(current);
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicator);
        }
    }
}
