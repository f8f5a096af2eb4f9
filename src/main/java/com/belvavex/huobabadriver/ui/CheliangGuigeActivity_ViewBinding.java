/*
 * Connects CheliangGuigeActivity's views and list click handler from a view tree, and removes them
 * again. The constructor fills the activity's four view fields by id and fails when a required
 * view is missing. It also forwards each list item click's position to OnItemClick. unbind nulls
 * those fields and removes the listener. A second unbind finds the target already cleared and
 * throws.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;

public class CheliangGuigeActivity_ViewBinding implements Unbinder {
  private CheliangGuigeActivity target;

  private View listviewView;

  @UiThread
  public CheliangGuigeActivity_ViewBinding(CheliangGuigeActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheliangGuigeActivity_ViewBinding(final CheliangGuigeActivity target, View source) {
    this.target = target;

    View view;
    target.cbXiaojian = Utils.findRequiredViewAsType(source, R.id.cb_xiaojian, "field 'cbXiaojian'", CheckBox.class);
    target.cbBanyun = Utils.findRequiredViewAsType(source, R.id.cb_banyun, "field 'cbBanyun'", CheckBox.class);
    target.cbSijiben = Utils.findRequiredViewAsType(source, R.id.cb_sijiben, "field 'cbSijiben'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.listview, "field 'listview' and method 'OnItemClick'");
    target.listview = Utils.castView(view, R.id.listview, "field 'listview'", ListView.class);
    // Kept here so unbind can still reach the list and detach its listener after the target's
    // field has been nulled.
    listviewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the clicked view and the row id are dropped.
        target.OnItemClick(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheliangGuigeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbXiaojian = null;
    target.cbBanyun = null;
    target.cbSijiben = null;
    target.listview = null;

    ((AdapterView<?>) listviewView).setOnItemClickListener(null);
    listviewView = null;
  }
}
