/*
 * Binds the views of a RegisteredActivity to its fields and wires two of them to the activity's
 * click handler, following ButterKnife's Unbinder contract. The one-argument constructor searches
 * under the window's decor view. The two-argument one looks up each required view by id, casts it
 * to the field's type and stores it on the target. For the audit and return views it also keeps
 * the view itself, so that unbind can later remove the listener. unbind nulls every field and
 * listener and may run only once.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.view.CustomViewPager;

public class RegisteredActivity_ViewBinding implements Unbinder {
  private RegisteredActivity target;

  /**
   * Holds the tv_audit view only so that unbind can detach the click listener set on it below.
   */
  private View view2131296900;

  /**
   * Holds the ll_return view for the same reason as the field above.
   */
  private View view2131296646;

  @UiThread
  public RegisteredActivity_ViewBinding(RegisteredActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisteredActivity_ViewBinding(final RegisteredActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or has another type, so the
    // layout must contain every id bound here.
    target.tablay = Utils.findRequiredViewAsType(source, R.id.tablay, "field 'tablay'", CommonTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_audit, "field 'tvAudit' and method 'OnClick'");
    target.tvAudit = Utils.castView(view, R.id.tv_audit, "field 'tvAudit'", TextView.class);
    view2131296900 = view;
    // Both clickable views send clicks to the same OnClick(View), so that method has to tell them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvRegist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    target.flRegisterdTitle = Utils.findRequiredViewAsType(source, R.id.fl_registerd_title, "field 'flRegisterdTitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_return, "field 'llReturn' and method 'OnClick'");
    target.llReturn = Utils.castView(view, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    view2131296646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisteredActivity target = this.target;
    // A second unbind throws here, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablay = null;
    target.viewpager = null;
    target.tvAudit = null;
    target.tvRegist = null;
    target.flRegisterdTitle = null;
    target.llReturn = null;

    // Removing the listeners drops the anonymous classes' references to the target activity.
    view2131296900.setOnClickListener(null);
    view2131296900 = null;
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
  }
}
