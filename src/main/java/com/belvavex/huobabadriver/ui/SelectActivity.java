/*
 * Lets a new user pick a role, and only the owner entry leads onward. onCreate clears the stored
 * "uid". Choosing owner stores "type" 2 and opens LoginActivity for a result. When that returns
 * 200, this screen also returns 200 and finishes, passing the success up to its own caller. The
 * other four entries only show a toast.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.ToastUtil;

public class SelectActivity extends CommonActivity {

    @BindView(R.id.ll_owner)
    LinearLayout flOwner;
    @BindView(R.id.ll_driving)
    LinearLayout flDriving;
    @BindView(R.id.ll_hourly_workers)
    LinearLayout flHourlyWorkers;
    @BindView(R.id.ll_agent)
    LinearLayout flAgent;
    @BindView(R.id.ll_join)
    LinearLayout llJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        // This screen sets its own content and binds ButterKnife itself, rather than going through
        // addContentView.
        ButterKnife.bind(this);
        // Each time this screen opens, any stored uid is replaced with an empty string.
        PreferenceUtils.putString("uid", "");
    }


    @Override
    public void bindView() {

    }

    @Override
    public void doGetDate() {

    }

    @OnClick({R.id.ll_owner, R.id.ll_driving, R.id.ll_hourly_workers, R.id.ll_agent, R.id.ll_join})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_agent:
                ToastUtil.show(view.getContext(), "功能尚未完善，敬请期待！");
                break;
            case R.id.ll_driving:
                ToastUtil.show(view.getContext(), "功能尚未完善，敬请期待！");
                break;
            case R.id.ll_hourly_workers:
                ToastUtil.show(view.getContext(), "功能尚未完善，敬请期待！");
                break;
            case R.id.ll_join:
                ToastUtil.show(view.getContext(), "功能尚未完善，敬请期待！");
                break;
            case R.id.ll_owner:
                // "type" is written before LoginActivity starts, so it is already in preferences
                // when that screen runs.
                PreferenceUtils.putInt("type", 2);
                startActivityForResult(new Intent(this, LoginActivity.class), 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as the one from leaving login with Back, keeps this screen
        // open.
        if (resultCode == 200) {
            setResult(200, new Intent());
            finish();
        }
    }
}
