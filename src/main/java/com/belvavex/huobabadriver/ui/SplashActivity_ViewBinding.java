/*
 * Wires SplashActivity's views and click handling with ButterKnife, and undoes that wiring on
 * unbind. The constructor fills the activity's viewPage, llPoint and tvExperience fields and
 * attaches a debounced click listener to tvExperience. unbind reverses each of these steps.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    private View tvExperienceView;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Looks views up under the window's decor view, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewPage'", ViewPager.class);
        target.llPoint = Utils.findRequiredViewAsType(source, R.id.llPoint, "field 'llPoint'", LinearLayout.class);
        // A required lookup throws if the id is missing from the layout, so an error in the layout
        // shows up at bind time rather than as a null later.
        view = Utils.findRequiredView(source, R.id.tv_experience, "field 'tvExperience' and method 'onViewClicked'");
        target.tvExperience = Utils.castView(view, R.id.tv_experience, "field 'tvExperience'", TextView.class);
        tvExperienceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // Clearing target first makes a second unbind call fail fast instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPage = null;
        target.llPoint = null;
        target.tvExperience = null;

        // Detaching the listener drops its reference to the activity, so the view no longer keeps
        // the activity alive after unbinding.
        tvExperienceView.setOnClickListener(null);
        tvExperienceView = null;
    }
}
