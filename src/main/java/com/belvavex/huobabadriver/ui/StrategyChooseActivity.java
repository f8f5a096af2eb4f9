package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.belvavex.huobabadriver.R;

/**
 * Route preferences for NavigationActivity. It starts from the four flags passed in and returns
 * them with result code 2 when "确定" is tapped; back returns nothing and keeps the old routes.
 */
public class StrategyChooseActivity extends CommonActivity {
    @BindView(R.id.cb_congestion)
    CheckBox cbCongestion;
    @BindView(R.id.cb_cost)
    CheckBox cbCost;
    @BindView(R.id.cb_avoid_highspeed)
    CheckBox cbAvoidHighspeed;
    @BindView(R.id.cb_highspeed)
    CheckBox cbHighspeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_strategy_choose);
    }

    @Override
    public void bindView() {
        setTitle("路线偏好");
        setDefineText("确定");
        setRightVisiable(true);
        // A missing extra counts as unchecked.
        cbCongestion.setChecked(getIntent().getBooleanExtra("AVOID_CONGESTION", false));
        cbCost.setChecked(getIntent().getBooleanExtra("AVOID_COST", false));
        cbAvoidHighspeed.setChecked(getIntent().getBooleanExtra("AVOID_HIGHSPEED", false));
        cbHighspeed.setChecked(getIntent().getBooleanExtra("PRIORITY_HIGHSPEED", false));
    }

    @Override
    public void doGetDate() {
    }

    // "高速优先" cannot be combined with "不走高速" or "避免收费": checking one side clears the other.
    @OnCheckedChanged({R.id.cb_cost, R.id.cb_avoid_highspeed, R.id.cb_highspeed})
    public void onCheckedChanged(CheckBox box, boolean checked) {
        // Unchecking clears nothing, so both sides may end up unchecked.
        if (!checked) {
            return;
        }
        if (box.getId() == R.id.cb_highspeed) {
            // These calls fire this listener again with checked false, which returns at once, so
            // the handlers never loop.
            cbCost.setChecked(false);
            cbAvoidHighspeed.setChecked(false);
        } else {
            cbHighspeed.setChecked(false);
        }
    }

    @Override
    public void onDefineLisenter() {
        super.onDefineLisenter();
        Intent intent = new Intent();
        intent.putExtra("AVOID_CONGESTION", cbCongestion.isChecked());
        intent.putExtra("AVOID_COST", cbCost.isChecked());
        intent.putExtra("AVOID_HIGHSPEED", cbAvoidHighspeed.isChecked());
        intent.putExtra("PRIORITY_HIGHSPEED", cbHighspeed.isChecked());
        // All four flags are sent, including any left unchanged.
        setResult(2, intent);
        finish();
    }
}
