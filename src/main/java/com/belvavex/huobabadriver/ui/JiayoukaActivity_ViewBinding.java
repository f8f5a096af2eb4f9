/*
 * Connects JiayoukaActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id in source and fails with the quoted description if a required view is
 * missing or has the wrong type. It wires six views to the activity's onClickEvent through
 * debouncing listeners. Each click-bound view is kept in its own field so that unbind can detach
 * the listeners; unbind also nulls every injected field, and a second call throws.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;

public class JiayoukaActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  private JiayoukaActivity target;

  private View view2131296681;

  private View view2131296510;

  private View view2131297082;

  private View view2131296728;

  private View view2131297181;

  private View view2131296297;

  @UiThread
  public JiayoukaActivity_ViewBinding(JiayoukaActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JiayoukaActivity_ViewBinding(final JiayoukaActivity target, View source) {
    this.target = target;

    View view;
    target.one_first_et = Utils.findRequiredViewAsType(source, R.id.one_first_et, "field 'one_first_et'", EditText.class);
    target.two_first_et = Utils.findRequiredViewAsType(source, R.id.two_first_et, "field 'two_first_et'", EditText.class);
    // no_card_tv is both an injected field and a click source, so it is fetched once as a plain
    // View, cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.no_card_tv, "field 'no_card_tv' and method 'onClickEvent'");
    target.no_card_tv = Utils.castView(view, R.id.no_card_tv, "field 'no_card_tv'", TextView.class);
    view2131296681 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a rapid double tap reaches onClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.has_card_tv, "field 'has_card_tv' and method 'onClickEvent'");
    target.has_card_tv = Utils.castView(view, R.id.has_card_tv, "field 'has_card_tv'", TextView.class);
    view2131296510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    target.jiayouka_tips_tv = Utils.findRequiredViewAsType(source, R.id.jiayouka_tips_tv, "field 'jiayouka_tips_tv'", TextView.class);
    target.jiayouka_linear_layout = Utils.findRequiredViewAsType(source, R.id.jiayouka_linear_layout, "field 'jiayouka_linear_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'onClickEvent'");
    target.tv_sure = Utils.castView(view, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    view2131297082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    // The three payment frames only trigger onClickEvent and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.qianbao_fl, "method 'onClickEvent'");
    view2131296728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.we_chat_fl, "method 'onClickEvent'");
    view2131297181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay_fl, "method 'onClickEvent'");
    view2131296297 = view;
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
    JiayoukaActivity target = this.target;
    // Guards against a second unbind; target is cleared first so any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.one_first_et = null;
    target.two_first_et = null;
    target.no_card_tv = null;
    target.has_card_tv = null;
    target.jiayouka_tips_tv = null;
    target.jiayouka_linear_layout = null;
    target.tv_sure = null;

    // Detaching the listeners drops their references to the activity, along with the view fields.
    view2131296681.setOnClickListener(null);
    view2131296681 = null;
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
    view2131297082.setOnClickListener(null);
    view2131297082 = null;
    view2131296728.setOnClickListener(null);
    view2131296728 = null;
    view2131297181.setOnClickListener(null);
    view2131297181 = null;
    view2131296297.setOnClickListener(null);
    view2131296297 = null;
  }
}
