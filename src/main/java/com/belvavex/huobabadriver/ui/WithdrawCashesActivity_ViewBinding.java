/*
 * Butter Knife binding for WithdrawCashesActivity. The constructor looks up the amount EditText
 * and balance TextView by id and sets debouncing click listeners on the Alipay and WeChat rows,
 * which forward to onClickEvent. unbind reverses all of this and may run only once.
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

public class WithdrawCashesActivity_ViewBinding implements Unbinder {
  private WithdrawCashesActivity target;

  private View withdrawAliRl;

  private View withdrawWeChatRl;

  @UiThread
  public WithdrawCashesActivity_ViewBinding(WithdrawCashesActivity target) {
    // The one-argument form uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawCashesActivity_ViewBinding(final WithdrawCashesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or of the wrong type, with the quoted
    // field name in the message.
    target.withdraw_number_tv = Utils.findRequiredViewAsType(source, R.id.withdraw_number_tv, "field 'withdraw_number_tv'", EditText.class);
    target.your_balance_tv = Utils.findRequiredViewAsType(source, R.id.your_balance_tv, "field 'your_balance_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw_ali_rl, "method 'onClickEvent'");
    withdrawAliRl = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // runs onClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_we_chat_rl, "method 'onClickEvent'");
    withdrawWeChatRl = view;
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
    WithdrawCashesActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdraw_number_tv = null;
    target.your_balance_tv = null;

    // Listeners are removed so the row views no longer hold the anonymous classes that reference
    // the activity.
    withdrawAliRl.setOnClickListener(null);
    withdrawAliRl = null;
    withdrawWeChatRl.setOnClickListener(null);
    withdrawWeChatRl = null;
  }
}
