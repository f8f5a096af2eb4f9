/*
 * Binds the navigation map view of a RouteNaviActivity to its mAMapNaviView field. It looks the
 * view up under the decor view when only the activity is given, and clears the field on unbind,
 * which may run only once.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.belvavex.huobabadriver.R;

public class RouteNaviActivity_ViewBinding implements Unbinder {
  private RouteNaviActivity target;

  @UiThread
  public RouteNaviActivity_ViewBinding(RouteNaviActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteNaviActivity_ViewBinding(RouteNaviActivity target, View source) {
    this.target = target;

    // Throws if navi_view is absent from source or is not an AMapNaviView.
    target.mAMapNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mAMapNaviView'", AMapNaviView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteNaviActivity target = this.target;
    // Guards against a second unbind, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAMapNaviView = null;
  }
}
