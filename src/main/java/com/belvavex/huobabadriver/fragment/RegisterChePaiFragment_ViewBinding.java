/*
 * Binds the fragment's views from a source view. Each field is looked up by id and cast to its
 * type, failing with the quoted description if the view is absent. The three clickable rows get
 * debounced listeners that all call onViewClicked. unbind reverses this by nulling the fragment's
 * fields and detaching the listeners; a second call on the same binding throws
 * IllegalStateException.
 */
package com.belvavex.huobabadriver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.huobabadriver.R;

public class RegisterChePaiFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. It is null after unbind, which is how a repeated unbind is detected.
     */
    private RegisterChePaiFragment target;

    /**
     * Rows that carry click listeners, kept so unbind can detach them after the fragment's own
     * fields are nulled.
     */
    private View viewCheliangType;
    private View viewNianjian;
    private View viewBaoxian;

    @UiThread
    public RegisterChePaiFragment_ViewBinding(final RegisterChePaiFragment target, View source) {
        this.target = target;

        View view;
        target.etChepaiHaoma = Utils.findRequiredViewAsType(source, R.id.et_chepai_haoma, "field 'etChepaiHaoma'", EditText.class);
        // findRequiredView followed by castView lets one lookup serve both the field and its click
        // listener. The description names both so a missing view reports each use.
        view = Utils.findRequiredView(source, R.id.tv_cheliang_type, "field 'tvCheliangType' and method 'onViewClicked'");
        target.tvCheliangType = Utils.castView(view, R.id.tv_cheliang_type, "field 'tvCheliangType'", TextView.class);
        viewCheliangType = view;
        // Debounced, so rapid repeated taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
        view = Utils.findRequiredView(source, R.id.tv_nianjian, "field 'tvNianjian' and method 'onViewClicked'");
        target.tvNianjian = Utils.castView(view, R.id.tv_nianjian, "field 'tvNianjian'", TextView.class);
        viewNianjian = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_baoxian, "field 'tvBaoxian' and method 'onViewClicked'");
        target.tvBaoxian = Utils.castView(view, R.id.tv_baoxian, "field 'tvBaoxian'", TextView.class);
        viewBaoxian = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etJixian = Utils.findRequiredViewAsType(source, R.id.et_jixian, "field 'etJixian'", EditText.class);
        target.etFanwei = Utils.findRequiredViewAsType(source, R.id.et_fanwei, "field 'etFanwei'", EditText.class);
        target.rbLan = Utils.findRequiredViewAsType(source, R.id.rb_lan, "field 'rbLan'", RadioButton.class);
        target.rbHuang = Utils.findRequiredViewAsType(source, R.id.rb_huang, "field 'rbHuang'", RadioButton.class);
        target.rbLv = Utils.findRequiredViewAsType(source, R.id.rb_lv, "field 'rbLv'", RadioButton.class);
        target.rbHuanglv = Utils.findRequiredViewAsType(source, R.id.rb_huanglv, "field 'rbHuanglv'", RadioButton.class);
        target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
        target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb_1, "field 'cb1'", CheckBox.class);
        target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb_2, "field 'cb2'", CheckBox.class);
        target.cb3 = Utils.findRequiredViewAsType(source, R.id.cb_3, "field 'cb3'", CheckBox.class);
        target.cb4 = Utils.findRequiredViewAsType(source, R.id.cb_4, "field 'cb4'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterChePaiFragment target = this.target;
        // Fails fast when this binding was already cleared, rather than nulling fields a second
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the field resets makes any later unbind hit the check above.
        this.target = null;

        target.etChepaiHaoma = null;
        target.tvCheliangType = null;
        target.gridview = null;
        target.tvNianjian = null;
        target.tvBaoxian = null;
        target.etJixian = null;
        target.etFanwei = null;
        target.rbLan = null;
        target.rbHuang = null;
        target.rbLv = null;
        target.rbHuanglv = null;
        target.rgTab = null;
        target.cb1 = null;
        target.cb2 = null;
        target.cb3 = null;
        target.cb4 = null;

        // Detaching the listener drops the row's reference to this binding, and with it to the
        // fragment.
        viewCheliangType.setOnClickListener(null);
        viewCheliangType = null;
        viewNianjian.setOnClickListener(null);
        viewNianjian = null;
        viewBaoxian.setOnClickListener(null);
        viewBaoxian = null;
    }
}
