/*
 * Wraps a focusable PopupWindow that is set up once from the builder's view, size and
 * outside-touch flag. Showing it first lowers the host activity's window alpha to the builder's
 * dim value. Every dismissal goes through the dismiss listener, which restores alpha 1; that
 * covers dissmiss, an outside touch and a close by the framework. Dimming has an effect only when
 * the context given to the builder is an Activity.
 */
package com.belvavex.huobabadriver.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow made through PopupWindowBuilder that dims the activity behind it while it shows.
 */
public class CustomPopWindow {

    private final Context context;
    private final PopupWindow popupWindow;
    private final float bgDarkAlpha;

    private CustomPopWindow(PopupWindowBuilder builder) {
        this.context = builder.context;
        this.bgDarkAlpha = builder.bgDarkAlpha;
        // The last argument makes the popup focusable, so it takes key and touch input while it
        // shows.
        popupWindow = new PopupWindow(builder.view, builder.width, builder.height, true);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // Restoring alpha here rather than in dissmiss covers every way the popup can close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dimming happens before the popup appears; with the default bgDarkAlpha of 1 the activity
        // looks unchanged.
        setBackgroundAlpha(bgDarkAlpha);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    private void setBackgroundAlpha(float alpha) {
        // A context that is not an Activity has no window to dim, so alpha changes are skipped
        // without notice.
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    /**
     * Defaults are wrap-content size, outside touches allowed and no dimming; the PopupWindow is
     * built around whatever view has been set when create runs.
     */
    public static class PopupWindowBuilder {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private boolean outsideTouchable = true;
        private float bgDarkAlpha = 1f;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        /** Alpha of the activity behind the popup, 1 for no dimming. */
        public PopupWindowBuilder setBgDarkAlpha(float bgDarkAlpha) {
            this.bgDarkAlpha = bgDarkAlpha;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
