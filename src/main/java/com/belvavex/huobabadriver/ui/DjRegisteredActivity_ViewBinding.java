/*
 * Connects DjRegisteredActivity's annotated fields to views found by ID under a root view. It
 * routes clicks on tv_audit and ll_return to the activity's OnClick through ButterKnife's
 * DebouncingOnClickListener. Each required lookup throws, naming the field, if the ID is missing
 * or the view has the wrong type. unbind undoes all of it once by nulling the fields and detaching
 * both listeners, and a second call throws.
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

public class DjRegisteredActivity_ViewBinding implements Unbinder {
  private DjRegisteredActivity target;

  private View tvAuditView;
  private View llReturnView;

  @UiThread
  public DjRegisteredActivity_ViewBinding(DjRegisteredActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set;
    // DjRegisteredActivity calls ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DjRegisteredActivity_ViewBinding(final DjRegisteredActivity target, View source) {
    this.target = target;

    View view;
    target.tablay = Utils.findRequiredViewAsType(source, R.id.tablay, "field 'tablay'", CommonTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_audit, "field 'tvAudit' and method 'OnClick'");
    target.tvAudit = Utils.castView(view, R.id.tv_audit, "field 'tvAudit'", TextView.class);
    // Kept so unbind can still detach the listener after the field itself is nulled.
    tvAuditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.tvRegist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    target.flRegisterdTitle = Utils.findRequiredViewAsType(source, R.id.fl_registerd_title, "field 'flRegisterdTitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_return, "field 'llReturn' and method 'OnClick'");
    target.llReturn = Utils.castView(view, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    llReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DjRegisteredActivity target = this.target;
    // target doubles as the bound flag and becomes null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablay = null;
    target.viewpager = null;
    target.tvAudit = null;
    target.tvRegist = null;
    target.flRegisterdTitle = null;
    target.llReturn = null;

    tvAuditView.setOnClickListener(null);
    tvAuditView = null;
    llReturnView.setOnClickListener(null);
    llReturnView = null;
  }
}
