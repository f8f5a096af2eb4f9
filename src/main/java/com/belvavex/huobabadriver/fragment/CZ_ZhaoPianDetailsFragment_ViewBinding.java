/*
 * ButterKnife binding for the photo fragment: the constructor looks up its three view fields and
 * routes clicks on tv_chezhu_update to OnClick, and unbind clears both, so each binding can be
 * unbound once.
 */
package com.belvavex.huobabadriver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.view.MyGridView;

public class CZ_ZhaoPianDetailsFragment_ViewBinding implements Unbinder {
  private CZ_ZhaoPianDetailsFragment target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View view7f09029a;

  @UiThread
  public CZ_ZhaoPianDetailsFragment_ViewBinding(final CZ_ZhaoPianDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", MyGridView.class);
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_chezhu_update, "field 'llUpdate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_chezhu_update, "field 'tvUpdate' and method 'OnClick'");
    target.tvUpdate = Utils.castView(view, R.id.tv_chezhu_update, "field 'tvUpdate'", TextView.class);
    view7f09029a = view;
    // A debouncing listener ignores a second click that arrives before the first has been handled,
    // so one tap posts only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CZ_ZhaoPianDetailsFragment target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
    target.llUpdate = null;
    target.tvUpdate = null;

    // Removing the listener stops the view from calling back into the fragment after unbinding.
    view7f09029a.setOnClickListener(null);
    view7f09029a = null;
  }
}
