/*
 * Connects MyWalletActivity2 to its layout. The two-argument constructor assigns the two text
 * views to the activity's fields and attaches a listener to three clickable views, each of which
 * forwards to onClickEvent. Those three views are kept in private fields so unbind can detach
 * them. unbind works once: it clears target first, so a second call throws IllegalStateException,
 * and then it nulls every field it set.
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

public class MyWalletActivity2_ViewBinding implements Unbinder {
    private MyWalletActivity2 target;

    /**
     * The three views whose listeners unbind removes, in binding order: tv_tixian,
     * wallet_detail_rl and withdraw_detail_rl.
     */
    private View view2131297099;
    private View view2131297180;
    private View view2131297190;

    @UiThread
    public MyWalletActivity2_ViewBinding(MyWalletActivity2 target) {
        // The decor view is the root of the whole window, so any id in the activity's content can
        // be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyWalletActivity2_ViewBinding(final MyWalletActivity2 target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view is of another type; the quoted text names the
        // field in the error.
        target.tv_all_amount = Utils.findRequiredViewAsType(source, R.id.tv_all_amount, "field 'tv_all_amount'", TextView.class);
        target.tv_shenhe = Utils.findRequiredViewAsType(source, R.id.tv_shenhe, "field 'tv_shenhe'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_tixian, "method 'onClickEvent'");
        view2131297099 = view;
        // Debouncing drops a second click until the first has been handled, so a quick double tap
        // runs onClickEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wallet_detail_rl, "method 'onClickEvent'");
        view2131297180 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.withdraw_detail_rl, "method 'onClickEvent'");
        view2131297190 = view;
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
        // A local copy keeps the activity reachable for the field resets after this.target is
        // cleared.
        MyWalletActivity2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_all_amount = null;
        target.tv_shenhe = null;

        // Removing the listeners stops these views from holding the anonymous listeners, which
        // capture target.
        view2131297099.setOnClickListener(null);
        view2131297099 = null;
        view2131297180.setOnClickListener(null);
        view2131297180 = null;
        view2131297190.setOnClickListener(null);
        view2131297190 = null;
    }
}
