/*
 * Butter Knife binding for GongduiGongActivity: the constructor finds the four views by id under a
 * root view, casts them and assigns them to the activity's fields, and unbind sets those fields
 * back to null. The one-argument constructor uses the window's decor view as that root. An
 * instance binds its target once, and a second unbind throws.
 */
package com.belvavex.huobabadriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;

public class GongduiGongActivity_ViewBinding implements Unbinder {
    private GongduiGongActivity target;

    @UiThread
    public GongduiGongActivity_ViewBinding(GongduiGongActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GongduiGongActivity_ViewBinding(GongduiGongActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field from the quoted
        // description, when the id is missing or the view is of another type.
        target.tvYinhang = Utils.findRequiredViewAsType(source, R.id.tv_yinhang, "field 'tvYinhang'", TextView.class);
        target.tvZhanghao = Utils.findRequiredViewAsType(source, R.id.tv_zhanghao, "field 'tvZhanghao'", TextView.class);
        target.tvFukuanYinhang = Utils.findRequiredViewAsType(source, R.id.tv_fukuan_yinhang, "field 'tvFukuanYinhang'", EditText.class);
        target.tvPingzhenghao = Utils.findRequiredViewAsType(source, R.id.tv_pingzhenghao, "field 'tvPingzhenghao'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GongduiGongActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvYinhang = null;
        target.tvZhanghao = null;
        target.tvFukuanYinhang = null;
        target.tvPingzhenghao = null;
    }
}
