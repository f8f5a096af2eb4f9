/*
 * Binds UpdatePhoneActivity's views and its single click handler with ButterKnife, then releases
 * them on unbind. Four fields are filled by typed required lookups, and tvCode gets both a field
 * and a listener. tv_next gets only a listener, so its view is kept just to detach that listener
 * later.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;

public class UpdatePhoneActivity_ViewBinding implements Unbinder {
    private UpdatePhoneActivity target;

    private View tvCodeView;
    private View tvNextView;

    @UiThread
    public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target) {
        // Resolves views from the decor view, which requires the activity's layout to be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePhoneActivity_ViewBinding(final UpdatePhoneActivity target, View source) {
        this.target = target;

        View view;
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
        target.et_new_phone = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'et_new_phone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // The lookup's description names both the field and the method, so a missing tv_code fails
        // with a message covering both bindings.
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onClickView'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        tvCodeView = view;
        // Both listeners forward the clicked view itself. onClickView switches on its id, so one
        // method can serve both buttons. The debouncing base class drops clicks that arrive in
        // quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // tv_next has no field on the activity, so only a method binding is made and the view is
        // kept here.
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClickView'");
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdatePhoneActivity target = this.target;
        // Nulling target first makes a repeated unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_phone = null;
        target.et_new_password = null;
        target.et_new_phone = null;
        target.etCode = null;
        target.tvCode = null;

        // Both listeners are removed so neither clickable view keeps a reference to the finished
        // activity.
        tvCodeView.setOnClickListener(null);
        tvCodeView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
