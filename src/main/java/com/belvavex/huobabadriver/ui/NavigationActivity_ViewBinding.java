/*
 * Binds NavigationActivity's fields to views in its layout. These are a button, three LinearLayout
 * rows each paired with a plain View and three TextViews, a LinearLayout container, three more
 * TextViews and a MapView. Six of the views are also click targets forwarding to onViewClicked,
 * and only those six are stored in the private view fields so unbind can remove their listeners.
 * The @UiThread constructors need the layout already in place, since each required lookup throws
 * when its id is absent. unbind clears target first, so it works only once, and then nulls all 21
 * activity fields.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.belvavex.huobabadriver.R;

public class NavigationActivity_ViewBinding implements Unbinder {
    private NavigationActivity target;

    /**
     * One field per click target; unbind uses them to detach listeners, and plain bound views get
     * no such field.
     */
    private View view2131296322;
    private View view2131296626;
    private View view2131296630;
    private View view2131296647;
    private View view2131296995;
    private View view2131297068;

    @UiThread
    public NavigationActivity_ViewBinding(NavigationActivity target) {
        // Uses the window's decor view as the search root, which covers the activity's whole
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
        this.target = target;

        View view;
        // For a view that is both a field and a click target, one lookup serves both. castView
        // checks the type of that same object, and the listener is attached to it.
        view = Utils.findRequiredView(source, R.id.btn_daohang, "field 'btnDaohang' and method 'onViewClicked'");
        target.btnDaohang = Utils.castView(view, R.id.btn_daohang, "field 'btnDaohang'", Button.class);
        view2131296322 = view;
        // Debouncing ignores a second click until the first is handled, so repeated taps reach
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A TextView bound as a field only, with no listener and no entry among the stored click
        // views.
        target.tvHonglvdeng = Utils.findRequiredViewAsType(source, R.id.tv_honglvdeng, "field 'tvHonglvdeng'", TextView.class);
        // Bound as a plain View with no type check, because the field only needs View behaviour.
        target.viewYiXian = Utils.findRequiredView(source, R.id.view_yi_xian, "field 'viewYiXian'");
        target.tvYiFangan = Utils.findRequiredViewAsType(source, R.id.tv_yi_fangan, "field 'tvYiFangan'", TextView.class);
        target.tvYiShijian = Utils.findRequiredViewAsType(source, R.id.tv_yi_shijian, "field 'tvYiShijian'", TextView.class);
        target.tvYiJuli = Utils.findRequiredViewAsType(source, R.id.tv_yi_juli, "field 'tvYiJuli'", TextView.class);
        // The three LinearLayout rows follow the same pattern: each is cast, stored for unbind and
        // routed to the same onViewClicked, which must tell them apart by id.
        view = Utils.findRequiredView(source, R.id.ll_diyige, "field 'llDiyige' and method 'onViewClicked'");
        target.llDiyige = Utils.castView(view, R.id.ll_diyige, "field 'llDiyige'", LinearLayout.class);
        view2131296626 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The second group mirrors the first: a plain View, then three TextViews, then the
        // clickable row.
        target.viewErXian = Utils.findRequiredView(source, R.id.view_er_xian, "field 'viewErXian'");
        target.tvErFangan = Utils.findRequiredViewAsType(source, R.id.tv_er_fangan, "field 'tvErFangan'", TextView.class);
        target.tvErShijian = Utils.findRequiredViewAsType(source, R.id.tv_er_shijian, "field 'tvErShijian'", TextView.class);
        target.tvErJuli = Utils.findRequiredViewAsType(source, R.id.tv_er_juli, "field 'tvErJuli'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_er, "field 'llEr' and method 'onViewClicked'");
        target.llEr = Utils.castView(view, R.id.ll_er, "field 'llEr'", LinearLayout.class);
        view2131296630 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.viewSanXian = Utils.findRequiredView(source, R.id.view_san_xian, "field 'viewSanXian'");
        target.tvSanFangan = Utils.findRequiredViewAsType(source, R.id.tv_san_fangan, "field 'tvSanFangan'", TextView.class);
        target.tvSanShijian = Utils.findRequiredViewAsType(source, R.id.tv_san_shijian, "field 'tvSanShijian'", TextView.class);
        target.tvSanJuli = Utils.findRequiredViewAsType(source, R.id.tv_san_juli, "field 'tvSanJuli'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_san, "field 'llSan' and method 'onViewClicked'");
        target.llSan = Utils.castView(view, R.id.ll_san, "field 'llSan'", LinearLayout.class);
        view2131296647 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This container is bound as a field only and is not clickable.
        target.calculateRouteStrategyTab = Utils.findRequiredViewAsType(source, R.id.calculate_route_strategy_tab, "field 'calculateRouteStrategyTab'", LinearLayout.class);
        // tv_shezhi is stored in view2131297068 and tv_lukuang in view2131296995; unbind detaches
        // them in that same order.
        view = Utils.findRequiredView(source, R.id.tv_shezhi, "field 'tvShezhi' and method 'onViewClicked'");
        target.tvShezhi = Utils.castView(view, R.id.tv_shezhi, "field 'tvShezhi'", TextView.class);
        view2131297068 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_lukuang, "field 'tvLukuang' and method 'onViewClicked'");
        target.tvLukuang = Utils.castView(view, R.id.tv_lukuang, "field 'tvLukuang'", TextView.class);
        view2131296995 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound last and only as a field; no map-specific setup happens here.
        target.naviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'naviView'", MapView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local before nulling it lets the resets below still reach the
        // activity.
        NavigationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released even while the activity object lives on;
        // they must not be used afterwards.
        target.btnDaohang = null;
        target.tvHonglvdeng = null;
        target.viewYiXian = null;
        target.tvYiFangan = null;
        target.tvYiShijian = null;
        target.tvYiJuli = null;
        target.llDiyige = null;
        target.viewErXian = null;
        target.tvErFangan = null;
        target.tvErShijian = null;
        target.tvErJuli = null;
        target.llEr = null;
        target.viewSanXian = null;
        target.tvSanFangan = null;
        target.tvSanShijian = null;
        target.tvSanJuli = null;
        target.llSan = null;
        target.calculateRouteStrategyTab = null;
        target.tvShezhi = null;
        target.tvLukuang = null;
        target.naviView = null;

        // Each stored click view loses its listener, which captured target, before its reference
        // is dropped.
        view2131296322.setOnClickListener(null);
        view2131296322 = null;
        view2131296626.setOnClickListener(null);
        view2131296626 = null;
        view2131296630.setOnClickListener(null);
        view2131296630 = null;
        view2131296647.setOnClickListener(null);
        view2131296647 = null;
        view2131297068.setOnClickListener(null);
        view2131297068 = null;
        view2131296995.setOnClickListener(null);
        view2131296995 = null;
    }
}
