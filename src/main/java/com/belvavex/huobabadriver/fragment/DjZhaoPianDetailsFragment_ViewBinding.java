/*
 * Assigns DjZhaoPianDetailsFragment's bound fields from views in its layout and sends clicks on
 * tv_chezhu_update to the fragment's OnClick method; unbind clears the fields and the listener.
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

public class DjZhaoPianDetailsFragment_ViewBinding implements Unbinder {
  private DjZhaoPianDetailsFragment target;

  /**
   * Holds the clickable view so unbind can remove its listener.
   */
  private View view2131296922;

  @UiThread
  public DjZhaoPianDetailsFragment_ViewBinding(final DjZhaoPianDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", MyGridView.class);
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_chezhu_update, "field 'llUpdate'", LinearLayout.class);
    // The same view serves both as the tvUpdate field and as the click source; findRequiredView
    // throws if the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_chezhu_update, "field 'tvUpdate' and method 'OnClick'");
    target.tvUpdate = Utils.castView(view, R.id.tv_chezhu_update, "field 'tvUpdate'", TextView.class);
    view2131296922 = view;
    // Clicks go through DebouncingOnClickListener, which drops rapid repeat clicks.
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
    DjZhaoPianDetailsFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
    target.llUpdate = null;
    target.tvUpdate = null;

    view2131296922.setOnClickListener(null);
    view2131296922 = null;
  }
}
