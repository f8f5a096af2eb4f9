/*
 * Binds XsgZhaoPianDetailsFragment's grid, update layout and update text to views in its layout,
 * and sends clicks on the update text to the fragment's OnClick. The clickable view is kept so
 * unbind can remove its listener. unbind also nulls the three fields and throws if it is called a
 * second time.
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

public class XsgZhaoPianDetailsFragment_ViewBinding implements Unbinder {
  private XsgZhaoPianDetailsFragment target;

  /**
   * Kept only so unbind can detach the click listener from the update text.
   */
  private View view2131296922;

  @UiThread
  public XsgZhaoPianDetailsFragment_ViewBinding(final XsgZhaoPianDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", MyGridView.class);
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_chezhu_update, "field 'llUpdate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_chezhu_update, "field 'tvUpdate' and method 'OnClick'");
    target.tvUpdate = Utils.castView(view, R.id.tv_chezhu_update, "field 'tvUpdate'", TextView.class);
    view2131296922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XsgZhaoPianDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call fails the null check above.
    this.target = null;

    target.gridview = null;
    target.llUpdate = null;
    target.tvUpdate = null;

    view2131296922.setOnClickListener(null);
    view2131296922 = null;
  }
}
