package com.belvavex.huobabadriver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;

/**
 * Base of the app's dialogs. Its own layout (dialog_comon) is a title, a content area and a bottom
 * bar with the cancel (tv_cancel) and confirm (tv_determine) buttons. A subclass either puts its
 * view in the content area with setDialogView, keeping title and buttons, or replaces everything
 * with setContentView. The constructor does not call bindDialog: each subclass calls it itself
 * once its own views are in place.
 */
public abstract class ComonDialog extends Dialog {

    protected TextView tvDialogTitle;
    protected LinearLayout bottomBtnLl;
    private FrameLayout flDialogContent;

    /**
     * back may be null (the loading dialog has nothing to report); subclasses keep their own.
     */
    public ComonDialog(Context context, DialogLisenterBack back) {
        super(context);
        // Must come before setContentView, because Android accepts window features only before
        // content is set. Without it the platform title bar would show above tv_dialog_title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comon);
        // These fields point into dialog_comon. After a subclass calls setContentView with another
        // layout, setDialogTitle and setDialogView no longer change what is shown.
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        bottomBtnLl = findViewById(R.id.bottom_btn_ll);
        flDialogContent = findViewById(R.id.fl_dialog_content);
    }

    public abstract void bindDialog();

    /**
     * Puts the layout in the content area, between the title and the buttons.
     */
    public void setDialogView(int layoutResId) {
        // Clearing first makes a second call replace the content instead of stacking layouts.
        flDialogContent.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, flDialogContent, true);
    }

    public void setDialogTitle(String title) {
        tvDialogTitle.setText(title);
    }

    public void setDialogTitleVisiable(boolean visible) {
        tvDialogTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCanceledOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }
}
