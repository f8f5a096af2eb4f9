/* Stand-in for SwipeRecyclerView's SwipeMenuItem (yanzhenjie, not served by any registry): one menu button's looks. */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

/**
 * Only the text is shown here; the library also draws background, colour and size.
 */
public class SwipeMenuItem {
    final Context context;
    int background;
    String text;
    int textColor;
    int width;
    int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        background = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
