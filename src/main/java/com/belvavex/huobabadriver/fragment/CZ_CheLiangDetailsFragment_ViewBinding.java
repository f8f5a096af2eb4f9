/*
 * Wires the vehicle-details fragment to its layout. The constructor looks up each annotated view
 * in source and assigns it to the matching fragment field, then attaches a click listener to the
 * change link that calls the fragment's OnClick. unbind reverses this by nulling every field and
 * removing the listener, and it must run at most once per binding.
 */
package com.belvavex.huobabadriver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;

public class CZ_CheLiangDetailsFragment_ViewBinding implements Unbinder {
  private CZ_CheLiangDetailsFragment target;

  private View tvChepaiUpdateView;

  @UiThread
  public CZ_CheLiangDetailsFragment_ViewBinding(final CZ_CheLiangDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // naming the field in the message.
    target.ivPaizhao = Utils.findRequiredViewAsType(source, R.id.iv_paizhao, "field 'ivPaizhao'", ImageView.class);
    target.tvChePaiHao = Utils.findRequiredViewAsType(source, R.id.tv_chepaihao, "field 'tvChePaiHao'", TextView.class);
    target.tvCheliangType = Utils.findRequiredViewAsType(source, R.id.tv_cheliang_type, "field 'tvCheliangType'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvGuige = Utils.findRequiredViewAsType(source, R.id.tv_guige, "field 'tvGuige'", TextView.class);
    target.tvNianjianDate = Utils.findRequiredViewAsType(source, R.id.tv_nianjian_date, "field 'tvNianjianDate'", TextView.class);
    target.tvBaoxianDate = Utils.findRequiredViewAsType(source, R.id.tv_baoxian_date, "field 'tvBaoxianDate'", TextView.class);
    target.tvJixian = Utils.findRequiredViewAsType(source, R.id.tv_jixian, "field 'tvJixian'", TextView.class);
    target.tvFanwei = Utils.findRequiredViewAsType(source, R.id.tv_fanwei, "field 'tvFanwei'", TextView.class);
    // The change link is kept in its own field so that unbind can detach its listener after the
    // fragment's field is cleared.
    view = Utils.findRequiredView(source, R.id.tv_chepai_update, "field 'tvChepaiUpdate' and method 'OnClick'");
    target.tvChepaiUpdate = Utils.castView(view, R.id.tv_chepai_update, "field 'tvChepaiUpdate'", TextView.class);
    tvChepaiUpdateView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap does not post driverHome twice.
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
    CZ_CheLiangDetailsFragment target = this.target;
    // A second call throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPaizhao = null;
    target.tvChePaiHao = null;
    target.tvCheliangType = null;
    target.tvSize = null;
    target.tvGuige = null;
    target.tvNianjianDate = null;
    target.tvBaoxianDate = null;
    target.tvJixian = null;
    target.tvFanwei = null;
    target.tvChepaiUpdate = null;

    tvChepaiUpdateView.setOnClickListener(null);
    tvChepaiUpdateView = null;
  }
}
