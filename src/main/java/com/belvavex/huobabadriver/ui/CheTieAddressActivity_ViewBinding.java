/*
 * Binds CheTieAddressActivity's three EditText fields and its tv_next click handler to views found
 * under a source view, and releases them again. The constructor looks each view up by id and
 * assigns it to the target field. It also wraps tv_next's click in a debouncing listener that
 * calls onClickView. unbind clears the fields and the listener and can run only once.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;

public class CheTieAddressActivity_ViewBinding implements Unbinder {
  private CheTieAddressActivity target;

  private View nextView;

  @UiThread
  public CheTieAddressActivity_ViewBinding(CheTieAddressActivity target) {
    // The activity's decor view is used as the root to search for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheTieAddressActivity_ViewBinding(final CheTieAddressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not an EditText, so
    // layout mismatches fail at bind time.
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
    target.et_user_phone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'et_user_phone'", EditText.class);
    target.et_user_address = Utils.findRequiredViewAsType(source, R.id.et_user_address, "field 'et_user_address'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClickView'");
    nextView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled,
    // which keeps a double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CheTieAddressActivity target = this.target;
    // target is cleared below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_user_name = null;
    target.et_user_phone = null;
    target.et_user_address = null;

    // Removing the listener stops the view from keeping a reference to the activity after
    // unbinding.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
