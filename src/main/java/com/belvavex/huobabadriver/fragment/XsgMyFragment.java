/*
 * Shows the driver's header on the My tab. Each resume or unhide checks the stored uid: with none
 * it shows a logged-out state, otherwise it posts status 1 to driverPersonalCenter. The reply
 * fills the name, phone and avatar and stores the profile status, which the profile row later uses
 * to choose registration, the details screen or a toast. Rows other than settings need a login
 * first. Confirming logout clears the stored session and returns to SelectActivity.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.ExitDialog;
import com.belvavex.huobabadriver.ui.DjRegisteredActivity;
import com.belvavex.huobabadriver.ui.JibenziliaoActivity;
import com.belvavex.huobabadriver.ui.MyWalletActivity2;
import com.belvavex.huobabadriver.ui.SelectActivity;
import com.belvavex.huobabadriver.ui.SettingActivity;
import com.belvavex.huobabadriver.ui.XsgRegisteredActivity;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "My" tab of MainActivity for hourly workers (type 3) and designated drivers (type 4): the
 * driver's header from driverPersonalCenter, and the profile, wallet, settings and logout rows.
 */
public class XsgMyFragment extends CommonFragment implements DialogLisenterBack {

    @BindView(R.id.circleimage)
    CircleImageView circleimage;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_exit)
    TextView tvExit;

    /**
     * Inflated and bound once, then returned again on later onCreateView calls.
     */
    private View view;
    // Profile status from driverPersonalCenter: 0 in review, 1 approved, 2 frozen, 3/4 incomplete.
    private int userStatus = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_xsg_my, container, false);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getUserInfo();
        }
    }

    private void getUserInfo() {
        // With no uid the header is reset and the exit row hidden, and no request is sent.
        if (TextUtils.isEmpty(SpUtil.uid())) {
            tvNickname.setText("暂未登录");
            tvPhone.setText("");
            tvExit.setVisibility(View.GONE);
            return;
        }
        tvExit.setVisibility(View.VISIBLE);
        try {
            JSONObject object = new JSONObject();
            object.put("status", 1);
            doPost("https://www.driver-app.example/api/user/driverPersonalCenter", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentJSONObject(JSONObject object, String action) {
        super.onFragmentJSONObject(object, action);
        // The reply can come after the tab's activity has gone; Glide refuses a destroyed one.
        if (!isAdded()) {
            return;
        }
        // The tag only has to contain the endpoint URL. Replies for any other request leave the
        // header unchanged.
        if (action.contains("https://www.driver-app.example/api/user/driverPersonalCenter")) {
            tvPhone.setText(object.optString("uph"));
            tvNickname.setText(object.optString("unick"));
            // optInt keeps -1 when status is missing, and openProfile then matches no branch.
            userStatus = object.optInt("status", -1);
            String portrait = object.optString("portrait");
            // An empty portrait leaves the current image in place. MyApplication.setImage stores
            // the raw value, not the URL with the host added.
            if (!TextUtils.isEmpty(portrait)) {
                String url = portrait.startsWith("http") ? portrait : "https://www.driver-app.example/api" + portrait;
                Glide.with(getActivity()).load(url).error(R.drawable.morentouxiang).into(circleimage);
                MyApplication.setImage(portrait);
            }
        }
    }

    @OnClick({R.id.my_info_ll, R.id.tv_profile, R.id.tv_wallet, R.id.tv_setting, R.id.tv_exit})
    public void onViewClicked(View v) {
        // Settings are open without a login; everything else asks for one first.
        if (v.getId() != R.id.tv_setting && TextUtils.isEmpty(SpUtil.uid())) {
            ToastUtil.showMessage("暂未登录，请先登录");
            // Request code 5 is checked in onActivityResult when the login screen returns.
            PreferenceUtils.putBoolean("isExit", true);
            startActivityForResult(new Intent(getActivity(), SelectActivity.class), 5);
            return;
        }
        switch (v.getId()) {
            case R.id.my_info_ll:
            case R.id.tv_profile:
                openProfile();
                break;
            case R.id.tv_wallet:
                startActivity(new Intent(getActivity(), MyWalletActivity2.class));
                break;
            case R.id.tv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_exit:
                ExitDialog exitDialog = new ExitDialog(getActivity(), this);
                exitDialog.setCanceledOnTouchOutside(true);
                exitDialog.show();
                break;
        }
    }

    // An incomplete profile goes to the registration of the driver's type, as MyFragment does.
    private void openProfile() {
        // Until a reply sets userStatus, or for any status other than 0 to 4, none of the branches
        // match and the tap does nothing.
        if (userStatus == 3 || userStatus == 4) {
            // Type 4 opens the designated-driver registration and every other type opens the
            // hourly-worker one, each given the stored phone.
            Class<?> register = SpUtil.type() == 4 ? DjRegisteredActivity.class : XsgRegisteredActivity.class;
            startActivity(new Intent(getActivity(), register).putExtra("phone", SpUtil.phone()));
        } else if (userStatus == 1) {
            startActivity(new Intent(getActivity(), JibenziliaoActivity.class));
        } else if (userStatus == 0) {
            ToastUtil.showMessageShort("资料审核中");
        } else if (userStatus == 2) {
            ToastUtil.showMessage("您的账号已被冻结，请联系客服");
        }
    }

    // Confirmed in ExitDialog.
    @Override
    public void okLisenger(String type, String value) {
        // The IM logout runs asynchronously. The local cleanup below goes ahead at once without
        // waiting for it, and a failure is only logged.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.d("退出登录", "logout failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
        MyApplication.cleanInfo();
        // Clears the stored login and order values, so a later SpUtil.uid() check sees no login.
        PreferenceUtils.putString("uid", "");
        PreferenceUtils.putString("token", "");
        PreferenceUtils.putString("phone", "");
        PreferenceUtils.putInt("rob_order", 0);
        PreferenceUtils.putBoolean("isExit", false);
        PreferenceUtils.putString("orderId", "");
        PreferenceUtils.putString("orderId2", "");
        PreferenceUtils.putInt("type", 0);
        // SelectActivity is started after extiApp, from the fragment's activity.
        MyApplication.getInstance().extiApp();
        startActivity(new Intent(getActivity(), SelectActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login screen opened from this fragment that returns result 200 posts EventMessage
        // type 1, telling its subscribers that a login happened.
        if (requestCode == 5 && resultCode == 200) {
            EventBus.getDefault().post(new EventMessage(1, ""));
        }
    }
}
