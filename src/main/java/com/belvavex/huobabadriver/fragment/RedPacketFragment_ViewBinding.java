/*
 * Wires a RedPacketFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each required id under the given root and stores it in the fragment's
 * matching field. For tappable views it also installs a debounced click listener that forwards the
 * tapped view to the fragment's single onEventClick handler. Those tappable views are remembered
 * here so that unbind can detach their listeners and drop every reference. The constructor runs
 * first and unbind at most once afterwards; the fragment is the shared state both methods write.
 */
package com.belvavex.huobabadriver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sunfusheng.marqueeview.MarqueeView;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.view.CountView;
import com.belvavex.huobabadriver.view.VerticalSwipeRefreshLayout;

/**
 * Implements the Unbinder contract: the fragment keeps this object after binding and calls it
 * later to tear the bindings down.
 */
public class RedPacketFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets it to null, which also marks the bindings as
   * already cleared.
   */
  private RedPacketFragment target;

  /**
   * Views kept only so unbind can remove their click listeners; the fragment has fields for most
   * of them, but tv_login has no fragment field, so tvLoginView is its only reference.
   */
  private View ivFirstView;

  private View ivShouqiView;

  private View tvShareqiangView;

  private View ivReazhanji1View;

  private View ivSecondView;

  private View tvCashView;

  private View ivBangchaiView;

  private View tvSharebangchaiView;

  private View ivReazhanji2View;

  private View ivThirdView;

  private View ivQrcodeView;

  private View ivTuiguangView;

  private View tvSharezhuanView;

  private View ivTuiguangzhanjiView;

  private View tvLoginView;

  /**
   * Must be called on the main thread after the layout containing all these ids has been inflated
   * under source. A lookup failure aborts the constructor partway, leaving the fragment with only
   * the fields assigned before it.
   */
  @UiThread
  public RedPacketFragment_ViewBinding(final RedPacketFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view, since the same object is needed both as a
    // typed fragment field and as a plain View for the listener holder.
    View view;
    // Required lookup: if the id is absent from source or the view is not a
    // VerticalSwipeRefreshLayout, it fails with an exception whose message includes the quoted
    // field description.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", VerticalSwipeRefreshLayout.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.integral_tv = Utils.findRequiredViewAsType(source, R.id.integral_tv, "field 'integral_tv'", TextView.class);
    // Clickable views are found first as a plain View and cast afterwards; the description names
    // both the field and the method, so an error points at either binding.
    view = Utils.findRequiredView(source, R.id.iv_first, "field 'iv_first' and method 'onEventClick'");
    target.iv_first = Utils.castView(view, R.id.iv_first, "field 'iv_first'", ImageView.class);
    ivFirstView = view;
    // The debouncing listener ignores taps that arrive before its reset from the previous tap has
    // run on the main thread, so rapid repeated taps on this image reach onEventClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view itself; every clickable view here routes to this same handler, so
        // the fragment must tell them apart by the view it receives.
        target.onEventClick(p0);
      }
    });
    // Non-clickable views need only a typed lookup, with no listener and no holder field.
    target.ll_first = Utils.findRequiredViewAsType(source, R.id.ll_first, "field 'll_first'", LinearLayout.class);
    target.countview_first = Utils.findRequiredViewAsType(source, R.id.countview_first, "field 'countview_first'", CountView.class);
    view = Utils.findRequiredView(source, R.id.iv_shouqi, "field 'iv_shouqi' and method 'onEventClick'");
    target.iv_shouqi = Utils.castView(view, R.id.iv_shouqi, "field 'iv_shouqi'", ImageView.class);
    ivShouqiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shareqiang, "field 'tv_shareqiang' and method 'onEventClick'");
    target.tv_shareqiang = Utils.castView(view, R.id.tv_shareqiang, "field 'tv_shareqiang'", TextView.class);
    tvShareqiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reazhanji1, "field 'iv_reazhanji1' and method 'onEventClick'");
    target.iv_reazhanji1 = Utils.castView(view, R.id.iv_reazhanji1, "field 'iv_reazhanji1'", ImageView.class);
    ivReazhanji1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_second, "field 'iv_second' and method 'onEventClick'");
    target.iv_second = Utils.castView(view, R.id.iv_second, "field 'iv_second'", ImageView.class);
    ivSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
    // Text views assigned for display only; no click handling is attached, so unbind has no
    // listener to clear for them.
    target.tv_havechai = Utils.findRequiredViewAsType(source, R.id.tv_havechai, "field 'tv_havechai'", TextView.class);
    target.tv_remainchai = Utils.findRequiredViewAsType(source, R.id.tv_remainchai, "field 'tv_remainchai'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cash, "field 'tv_cash' and method 'onEventClick'");
    target.tv_cash = Utils.castView(view, R.id.tv_cash, "field 'tv_cash'", TextView.class);
    tvCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
    target.countview_second = Utils.findRequiredViewAsType(source, R.id.countview_second, "field 'countview_second'", CountView.class);
    view = Utils.findRequiredView(source, R.id.iv_bangchai, "field 'iv_bangchai' and method 'onEventClick'");
    target.iv_bangchai = Utils.castView(view, R.id.iv_bangchai, "field 'iv_bangchai'", ImageView.class);
    ivBangchaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sharebangchai, "field 'tv_sharebangchai' and method 'onEventClick'");
    target.tv_sharebangchai = Utils.castView(view, R.id.tv_sharebangchai, "field 'tv_sharebangchai'", TextView.class);
    tvSharebangchaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reazhanji2, "field 'iv_reazhanji2' and method 'onEventClick'");
    target.iv_reazhanji2 = Utils.castView(view, R.id.iv_reazhanji2, "field 'iv_reazhanji2'", ImageView.class);
    ivReazhanji2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_third, "field 'iv_third' and method 'onEventClick'");
    target.iv_third = Utils.castView(view, R.id.iv_third, "field 'iv_third'", ImageView.class);
    ivThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
    target.tv_guiguangliang = Utils.findRequiredViewAsType(source, R.id.tv_guiguangliang, "field 'tv_guiguangliang'", TextView.class);
    target.tv_guiguangqian = Utils.findRequiredViewAsType(source, R.id.tv_guiguangqian, "field 'tv_guiguangqian'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_qrcode, "field 'iv_qrcode' and method 'onEventClick'");
    target.iv_qrcode = Utils.castView(view, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    ivQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tuiguang, "field 'iv_tuiguang' and method 'onEventClick'");
    target.iv_tuiguang = Utils.castView(view, R.id.iv_tuiguang, "field 'iv_tuiguang'", ImageView.class);
    ivTuiguangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sharezhuan, "field 'tv_sharezhuan' and method 'onEventClick'");
    target.tv_sharezhuan = Utils.castView(view, R.id.tv_sharezhuan, "field 'tv_sharezhuan'", TextView.class);
    tvSharezhuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tuiguangzhanji, "field 'iv_tuiguangzhanji' and method 'onEventClick'");
    target.iv_tuiguangzhanji = Utils.castView(view, R.id.iv_tuiguangzhanji, "field 'iv_tuiguangzhanji'", ImageView.class);
    ivTuiguangzhanjiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
    // Both the logged-in and the logged-out containers are required, so the layout must contain
    // both ids even if only one is shown at a time.
    target.rl_login = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rl_login'", ScrollView.class);
    target.rl_notlogin = Utils.findRequiredViewAsType(source, R.id.rl_notlogin, "field 'rl_notlogin'", RelativeLayout.class);
    // Bound for its click alone: the description mentions only the method, and the view is not
    // stored on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onEventClick'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEventClick(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call through, otherwise fields and listeners stay set. A
   * second call throws rather than silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    RedPacketFragment target = this.target;
    // The local copy lets the field be nulled at once, so any later call sees null and fails with
    // the already-cleared message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each fragment field so the fragment no longer holds views from a layout that may be
    // discarded; code that reads these fields after unbind will get null.
    target.refreshLayout = null;
    target.marqueeView = null;
    target.integral_tv = null;
    target.iv_first = null;
    target.ll_first = null;
    target.countview_first = null;
    target.iv_shouqi = null;
    target.tv_shareqiang = null;
    target.iv_reazhanji1 = null;
    target.iv_second = null;
    target.tv_havechai = null;
    target.tv_remainchai = null;
    target.tv_cash = null;
    target.countview_second = null;
    target.iv_bangchai = null;
    target.tv_sharebangchai = null;
    target.iv_reazhanji2 = null;
    target.iv_third = null;
    target.tv_guiguangliang = null;
    target.tv_guiguangqian = null;
    target.iv_qrcode = null;
    target.iv_tuiguang = null;
    target.tv_sharezhuan = null;
    target.iv_tuiguangzhanji = null;
    target.rl_login = null;
    target.rl_notlogin = null;

    // Each listener captured the fragment through the constructor's final parameter, not through
    // this.target, so nulling the field alone would leave a view able to call back into the
    // fragment; removing the listener breaks that path.
    ivFirstView.setOnClickListener(null);
    ivFirstView = null;
    ivShouqiView.setOnClickListener(null);
    ivShouqiView = null;
    tvShareqiangView.setOnClickListener(null);
    tvShareqiangView = null;
    ivReazhanji1View.setOnClickListener(null);
    ivReazhanji1View = null;
    ivSecondView.setOnClickListener(null);
    ivSecondView = null;
    tvCashView.setOnClickListener(null);
    tvCashView = null;
    ivBangchaiView.setOnClickListener(null);
    ivBangchaiView = null;
    tvSharebangchaiView.setOnClickListener(null);
    tvSharebangchaiView = null;
    ivReazhanji2View.setOnClickListener(null);
    ivReazhanji2View = null;
    ivThirdView.setOnClickListener(null);
    ivThirdView = null;
    ivQrcodeView.setOnClickListener(null);
    ivQrcodeView = null;
    ivTuiguangView.setOnClickListener(null);
    ivTuiguangView = null;
    tvSharezhuanView.setOnClickListener(null);
    tvSharezhuanView = null;
    ivTuiguangzhanjiView.setOnClickListener(null);
    ivTuiguangzhanjiView = null;
    // Without this step the login view's listener would still reach the fragment, even though no
    // fragment field refers to that view.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
