/*
 * Binds FeedbackActivity's text field, counter and submit view by ID under a root view. Clicks on
 * the submit view go to onViewClicked, with ButterKnife's debouncing filtering rapid repeat taps.
 * unbind clears the fields and the listener and throws if called a second time.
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

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View tvTijiaoView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Resolves views from the window's decor view, so the layout must already have been added.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.tvZishu = Utils.findRequiredViewAsType(source, R.id.tv_zishu, "field 'tvZishu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tijiao, "field 'tvTijiao' and method 'onViewClicked'");
    target.tvTijiao = Utils.castView(view, R.id.tv_tijiao, "field 'tvTijiao'", TextView.class);
    tvTijiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedback = null;
    target.tvZishu = null;
    target.tvTijiao = null;

    // The stored view reference lets the listener be removed after the field itself is nulled.
    tvTijiaoView.setOnClickListener(null);
    tvTijiaoView = null;
  }
}
