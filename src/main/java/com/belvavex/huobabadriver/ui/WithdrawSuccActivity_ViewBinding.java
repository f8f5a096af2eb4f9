/*
 * Butter Knife binding for WithdrawSuccActivity. The constructor looks up the four result
 * TextViews by id and sets a debouncing click listener on the i_know_btn view, which forwards to
 * onClickEvent. unbind nulls those fields and removes the listener, and may run only once.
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

public class WithdrawSuccActivity_ViewBinding implements Unbinder {
  private WithdrawSuccActivity target;

  private View iKnowBtn;

  @UiThread
  public WithdrawSuccActivity_ViewBinding(WithdrawSuccActivity target) {
    // The one-argument form searches the activity window's decor view for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawSuccActivity_ViewBinding(final WithdrawSuccActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the inflated layout or has the wrong type,
    // naming the field in the message.
    target.withdraw_time_tv = Utils.findRequiredViewAsType(source, R.id.withdraw_time_tv, "field 'withdraw_time_tv'", TextView.class);
    target.withdraw_money_tv = Utils.findRequiredViewAsType(source, R.id.withdraw_money_tv, "field 'withdraw_money_tv'", TextView.class);
    target.withdraw_way_tv = Utils.findRequiredViewAsType(source, R.id.withdraw_way_tv, "field 'withdraw_way_tv'", TextView.class);
    target.withdraw_account_tv = Utils.findRequiredViewAsType(source, R.id.withdraw_account_tv, "field 'withdraw_account_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.i_know_btn, "method 'onClickEvent'");
    iKnowBtn = view;
    // Quick repeated taps are debounced, so onClickEvent and its finish() run once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawSuccActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdraw_time_tv = null;
    target.withdraw_money_tv = null;
    target.withdraw_way_tv = null;
    target.withdraw_account_tv = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    iKnowBtn.setOnClickListener(null);
    iKnowBtn = null;
  }
}
