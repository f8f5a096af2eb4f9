/*
 * Connects MembersActivity's annotated view fields to the views with matching ids under a given
 * root view, and sends clicks on the privilege text to onViewClicked through a debouncing
 * listener. The one-argument constructor uses the activity window's decor view as that root.
 * unbind reverses the work: it clears every bound field and the click listener. It can run only
 * once, because a second call finds target null and throws IllegalStateException.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MembersActivity_ViewBinding implements Unbinder {
  private MembersActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View viewTvPrivilege;

  @UiThread
  public MembersActivity_ViewBinding(MembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MembersActivity_ViewBinding(final MembersActivity target, View source) {
    this.target = target;

    View view;
    target.circleimage = Utils.findRequiredViewAsType(source, R.id.circleimage, "field 'circleimage'", CircleImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvDaoqi = Utils.findRequiredViewAsType(source, R.id.tv_daoqi, "field 'tvDaoqi'", TextView.class);
    // The privilege view is first looked up untyped, because it serves both the field binding and
    // the click binding.
    view = Utils.findRequiredView(source, R.id.tv_privilege, "field 'tvPrivilege' and method 'onViewClicked'");
    target.tvPrivilege = Utils.castView(view, R.id.tv_privilege, "field 'tvPrivilege'", TextView.class);
    viewTvPrivilege = view;
    // The debouncing listener filters out rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.vip_date_time = Utils.findRequiredViewAsType(source, R.id.vip_date_time, "field 'vip_date_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleimage = null;
    target.recyclerView = null;
    target.tvLevel = null;
    target.tvDaoqi = null;
    target.tvPrivilege = null;
    target.vip_date_time = null;

    viewTvPrivilege.setOnClickListener(null);
    viewTvPrivilege = null;
  }
}
