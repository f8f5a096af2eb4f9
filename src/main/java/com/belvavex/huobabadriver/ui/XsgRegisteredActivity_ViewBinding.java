/*
 * Connects XsgRegisteredActivity's annotated fields to views found by id inside a source view, and
 * sends clicks on the audit and return views to its OnClick method through debouncing listeners.
 * The one-argument constructor uses the window's decor view as the source. unbind reverses the
 * work: it nulls the target's view fields, removes both click listeners and drops its own
 * references, so a second call throws.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.belvavex.huobabadriver.R;

public class XsgRegisteredActivity_ViewBinding implements Unbinder {
  private XsgRegisteredActivity target;

  private View tvAuditClickView;
  private View llReturnClickView;

  @UiThread
  public XsgRegisteredActivity_ViewBinding(XsgRegisteredActivity target) {
    // The decor view holds the whole content layout, so every id bound below can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XsgRegisteredActivity_ViewBinding(final XsgRegisteredActivity target, View source) {
    this.target = target;

    View view;
    target.tablay = Utils.findRequiredViewAsType(source, R.id.tablay, "field 'tablay'", CommonTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // findRequiredView throws if the id is absent; the view is also kept so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_audit, "field 'tvAudit' and method 'OnClick'");
    target.tvAudit = Utils.castView(view, R.id.tv_audit, "field 'tvAudit'", TextView.class);
    tvAuditClickView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvRegist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    target.flRegisterdTitle = Utils.findRequiredViewAsType(source, R.id.fl_registerd_title, "field 'flRegisterdTitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_return, "field 'llReturn' and method 'OnClick'");
    target.llReturn = Utils.castView(view, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    llReturnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XsgRegisteredActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablay = null;
    target.viewpager = null;
    target.tvAudit = null;
    target.tvRegist = null;
    target.flRegisterdTitle = null;
    target.llReturn = null;

    tvAuditClickView.setOnClickListener(null);
    tvAuditClickView = null;
    llReturnClickView.setOnClickListener(null);
    llReturnClickView = null;
  }
}
