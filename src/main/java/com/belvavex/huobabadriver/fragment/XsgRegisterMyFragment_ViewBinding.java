/*
 * Connects an XsgRegisterMyFragment's fields to the views in its inflated layout, and sends clicks
 * on four text views to the fragment's onViewClicked. The constructor looks up each required view
 * by resource id, casts it to the declared widget type and assigns it to the fragment. It also
 * keeps the four clickable views, so unbind can detach their listeners. unbind may run only once,
 * after the constructor, and it clears both the fragment's fields and the kept views.
 */
package com.belvavex.huobabadriver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;

public class XsgRegisterMyFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected and rejected.
   */
  private XsgRegisterMyFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the other three view fields below
   * serve the same purpose for their views.
   */
  private View view2131296897;

  private View view2131297060;

  private View view2131297137;

  private View view2131296985;

  @UiThread
  public XsgRegisterMyFragment_ViewBinding(final XsgRegisterMyFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method bound to this id, and ButterKnife uses
    // it in the error it raises when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    view2131296897 = view;
    // All four listeners call the same onViewClicked and pass the clicked view, so that method
    // must tell tvArea, tvSfzDate, tvYwxDate and tvJkzDate apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // EditText fields get no listener, so they are assigned directly and are not stored here for
    // unbind.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etShenfenzheng = Utils.findRequiredViewAsType(source, R.id.et_shenfenzheng, "field 'etShenfenzheng'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sfz_date, "field 'tvSfzDate' and method 'onViewClicked'");
    target.tvSfzDate = Utils.castView(view, R.id.tv_sfz_date, "field 'tvSfzDate'", TextView.class);
    view2131297060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etYiwaixian = Utils.findRequiredViewAsType(source, R.id.et_yiwaixian, "field 'etYiwaixian'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ywx_date, "field 'tvYwxDate' and method 'onViewClicked'");
    target.tvYwxDate = Utils.castView(view, R.id.tv_ywx_date, "field 'tvYwxDate'", TextView.class);
    view2131297137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etShebao = Utils.findRequiredViewAsType(source, R.id.et_shebao, "field 'etShebao'", EditText.class);
    target.etJiankanghao = Utils.findRequiredViewAsType(source, R.id.et_jiankanghao, "field 'etJiankanghao'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_jkz_date, "field 'tvJkzDate' and method 'onViewClicked'");
    target.tvJkzDate = Utils.castView(view, R.id.tv_jkz_date, "field 'tvJkzDate'", TextView.class);
    view2131296985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etJinjiName = Utils.findRequiredViewAsType(source, R.id.et_jinji_name, "field 'etJinjiName'", EditText.class);
    target.etJinjiPhone = Utils.findRequiredViewAsType(source, R.id.et_jinji_phone, "field 'etJinjiPhone'", EditText.class);
    target.etFanwei = Utils.findRequiredViewAsType(source, R.id.et_fanwei, "field 'etFanwei'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XsgRegisterMyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even if a later step fails, a repeated unbind still
    // hits the check above.
    this.target = null;

    target.tvArea = null;
    target.etName = null;
    target.etShenfenzheng = null;
    target.tvSfzDate = null;
    target.etYiwaixian = null;
    target.tvYwxDate = null;
    target.etShebao = null;
    target.etJiankanghao = null;
    target.tvJkzDate = null;
    target.etJinjiName = null;
    target.etJinjiPhone = null;
    target.etFanwei = null;

    // Removing the listeners drops the anonymous listeners, which hold a reference to the
    // fragment, from the views.
    view2131296897.setOnClickListener(null);
    view2131296897 = null;
    view2131297060.setOnClickListener(null);
    view2131297060 = null;
    view2131297137.setOnClickListener(null);
    view2131297137 = null;
    view2131296985.setOnClickListener(null);
    view2131296985 = null;
  }
}
