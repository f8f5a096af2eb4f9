/*
 * Binds CheTieUploadActivity's views by resource id into its fields and routes clicks on the five
 * image slots and tv_next to onClickView. The constructor fills the fields and keeps each
 * clickable view, so unbind can later remove the listeners and null every reference. Only one
 * unbind per binding is allowed.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;

public class CheTieUploadActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks the bindings as released.
   */
  private CheTieUploadActivity target;

  /**
   * The clickable views are held only so unbind can detach their listeners.
   */
  private View view7f0902f0;

  private View view7f090124;

  private View view7f090125;

  private View view7f090126;

  private View view7f090127;

  private View view7f090128;

  @UiThread
  public CheTieUploadActivity_ViewBinding(CheTieUploadActivity target) {
    // With just the activity, lookups start from its window's decor view, so the content view must
    // already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheTieUploadActivity_ViewBinding(final CheTieUploadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // absent, so a layout missing a slot fails here rather than later.
    view = Utils.findRequiredView(source, R.id.iv_chetie_1, "field 'imageView1' and method 'onClickView'");
    target.imageView1 = Utils.castView(view, R.id.iv_chetie_1, "field 'imageView1'", ImageView.class);
    view7f090124 = view;
    // DebouncingOnClickListener ignores a click that arrives before an earlier debounced click has
    // finished, so a quick double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chetie_2, "field 'imageView2' and method 'onClickView'");
    target.imageView2 = Utils.castView(view, R.id.iv_chetie_2, "field 'imageView2'", ImageView.class);
    view7f090125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chetie_3, "field 'imageView3' and method 'onClickView'");
    target.imageView3 = Utils.castView(view, R.id.iv_chetie_3, "field 'imageView3'", ImageView.class);
    view7f090126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chetie_4, "field 'imageView4' and method 'onClickView'");
    target.imageView4 = Utils.castView(view, R.id.iv_chetie_4, "field 'imageView4'", ImageView.class);
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chetie_5, "field 'imageView5' and method 'onClickView'");
    target.imageView5 = Utils.castView(view, R.id.iv_chetie_5, "field 'imageView5'", ImageView.class);
    view7f090128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    // The text views get fields but no listeners.
    target.tv_mark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone1, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address1, "field 'tvAddress'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName'", TextView.class);
    // tv_next gets a listener but no field, so the activity never holds it as a view.
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClickView'");
    view7f0902f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheTieUploadActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
    target.tv_mark = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvName = null;

    // Removing the listeners stops the views from keeping references to this binding and, through
    // it, the activity.
    view7f090124.setOnClickListener(null);
    view7f090124 = null;
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    view7f090126.setOnClickListener(null);
    view7f090126 = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
    view7f090128.setOnClickListener(null);
    view7f090128 = null;
    view7f0902f0.setOnClickListener(null);
    view7f0902f0 = null;
  }
}
