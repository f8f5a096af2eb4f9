/*
 * Shows a popup with two text options. Tapping either option passes that option's string resource
 * text to the registered ClickCallBack, then dismisses the popup. Dismissal, whether by a click,
 * an outside touch or back, restores the host Activity window's alpha to 1. Callers can dim the
 * window with setWindowBackgroundAlpha before showing the popup.
 */
package com.belvavex.huobabadriver.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.belvavex.huobabadriver.R;

public class SelectPopupWindow extends PopupWindow{

    private Context mContext;
    private ClickCallBack mCallBack;

    public SelectPopupWindow(Context context) {
        super(context);
        mContext = context;
        final SelectPopupWindow window = this;
        // Outside touches, focus and a non-null transparent background together let taps outside
        // the popup and the back key dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        View view = LayoutInflater.from(context).inflate(R.layout.popup_show, null, false);
        view.findViewById(R.id.tv_select_1).setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onClick(mContext.getString(R.string.fuwu));
            }
            window.dismiss();
        });
        view.findViewById(R.id.tv_select_2).setOnClickListener(v -> {
            // As with the first option, a popup shown without a callback is only dismissed.
            if (window.mCallBack != null) {
                window.mCallBack.onClick(mContext.getString(R.string.scct));
            }
            window.dismiss();
        });
        // Every dismissal resets the alpha, so a dim applied before showing never outlasts the
        // popup.
        setOnDismissListener(() -> {
            window.setWindowBackgroundAlpha(1);
        });
        setContentView(view);
    }


    /**
     * 设置所在Activity窗口的背景透明度
     * @param bgAlpha 透明度
     */
    public void setWindowBackgroundAlpha(float bgAlpha) {
        if (mContext == null) {
            return;
        }

        // Only an Activity context has a window to change. Any other context leaves the call
        // without effect.
        if (mContext instanceof Activity) {
            Window window = ((Activity)mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = bgAlpha;
            window.setAttributes(params);
        }
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mCallBack = clickCallBack;
    }

    public interface ClickCallBack{
        void onClick(String which);
    }
}
