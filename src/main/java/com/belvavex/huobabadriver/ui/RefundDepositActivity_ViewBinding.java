/*
 * Connects RefundDepositActivity's views to its fields and its button to submit. The constructor
 * looks up tv_money and btn_submit in the source view, stores them on the target and sets a
 * debouncing click listener that calls target.submit. unbind reverses this by nulling the fields
 * and removing the listener, and it can run only once.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;

public class RefundDepositActivity_ViewBinding implements Unbinder {
  private RefundDepositActivity target;

  private View viewSubmit;

  @UiThread
  public RefundDepositActivity_ViewBinding(RefundDepositActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundDepositActivity_ViewBinding(final RefundDepositActivity target, View source) {
    this.target = target;

    View view;
    target.money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundDepositActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.money = null;
    target.btn_submit = null;

    // Removing the listener drops the listener's reference to the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
