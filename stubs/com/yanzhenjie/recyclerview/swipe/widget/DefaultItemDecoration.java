/* Stand-in for SwipeRecyclerView's DefaultItemDecoration (yanzhenjie, not served by any registry): a 1dp divider
   of the given colour below each item (and right of it in a grid). */
package com.yanzhenjie.recyclerview.swipe.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public DefaultItemDecoration(int color) {
        paint.setColor(color);
    }

    private static int size(View view) {
        return Math.max(1, (int) view.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = size(view);
        outRect.set(0, 0, parent.getLayoutManager() instanceof GridLayoutManager ? size : 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean grid = parent.getLayoutManager() instanceof GridLayoutManager;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int size = size(child);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (grid ? size : 0), child.getBottom() + size, paint);
            if (grid) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
