/*
 * Reads the theme's listDivider once. For each child of the RecyclerView, getItemOffsets reserves
 * room on its right and bottom, and onDraw paints a horizontal strip under the child and a
 * vertical strip beside it in that room.
 */
package com.belvavex.huobabadriver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider below and to the right of every cell of a grid list.
 */
public class DividerGridViewItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerGridViewItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Sizes below 1 are raised to 1, so the divider still gets a pixel of room; a colour
        // drawable, for example, reports -1. onDraw uses the same sizes, so the painted strips fit
        // the reserved space.
        outRect.set(0, 0, Math.max(divider.getIntrinsicWidth(), 1), Math.max(divider.getIntrinsicHeight(), 1));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int w = Math.max(divider.getIntrinsicWidth(), 1);
        int h = Math.max(divider.getIntrinsicHeight(), 1);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The horizontal strip reaches w past the right margin, so it also fills the corner
            // below the vertical strip.
            int right = child.getRight() + params.rightMargin + w;
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + h);
            divider.draw(c);
            int vLeft = child.getRight() + params.rightMargin;
            divider.setBounds(vLeft, child.getTop() - params.topMargin, vLeft + w, child.getBottom() + params.bottomMargin);
            divider.draw(c);
        }
    }
}
