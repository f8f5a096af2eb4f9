/*
 * Connects OrderDetailBeforePrintLabelActivity to its layout. productTypeTv is both a field and a
 * click target, productNumberTv is a field only, and the print view is a click target only. Both
 * clicks go to onClickEvent. The two clickable views are kept so unbind can detach their
 * listeners; unbind clears target first, so it works only once.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;

public class OrderDetailBeforePrintLabelActivity_ViewBinding implements Unbinder {
    private OrderDetailBeforePrintLabelActivity target;

    /**
     * view2131296722 holds product_type_tv and view2131297036 holds tv_print_label; only these two
     * carry listeners.
     */
    private View view2131296722;
    private View view2131297036;

    @UiThread
    public OrderDetailBeforePrintLabelActivity_ViewBinding(OrderDetailBeforePrintLabelActivity target) {
        // The decor view is the root of the whole window, so ids anywhere in the content view can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailBeforePrintLabelActivity_ViewBinding(final OrderDetailBeforePrintLabelActivity target, View source) {
        this.target = target;

        View view;
        // One lookup feeds both the field and the listener; castView throws if the view is not a
        // TextView.
        view = Utils.findRequiredView(source, R.id.product_type_tv, "field 'productTypeTv' and method 'onClickEvent'");
        target.productTypeTv = Utils.castView(view, R.id.product_type_tv, "field 'productTypeTv'", TextView.class);
        view2131296722 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        // Bound as a field only; the print check reads its text, but tapping it does nothing here.
        target.productNumberTv = Utils.findRequiredViewAsType(source, R.id.product_number_tv, "field 'productNumberTv'", TextView.class);
        // No activity field receives this view, so the private field is its only reference for
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_print_label, "method 'onClickEvent'");
        view2131297036 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local lets the field resets run after this.target is cleared.
        OrderDetailBeforePrintLabelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.productTypeTv = null;
        target.productNumberTv = null;

        // The listeners captured target, so removing them lets the activity be released.
        view2131296722.setOnClickListener(null);
        view2131296722 = null;
        view2131297036.setOnClickListener(null);
        view2131297036 = null;
    }
}
