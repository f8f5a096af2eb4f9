/*
 * Runs the settings screen: it shows the app's version, sends each settings row to another screen,
 * and runs two server round trips whose results come back through the network callbacks. Tapping
 * the set-password row posts a payPwdChecksum request. A success reply opens ModifyPwdActivity
 * with type 2, and error code 10064 opens it with type 1. When okLisenger is called, it posts
 * robOrder 1 to the userLoginStauts endpoint. That reply triggers an IM logout, and only a
 * successful logout wipes the stored session and returns to SelectActivity.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.dialog.ExitDialog;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends CommonActivity {
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.fl_problems)
    FrameLayout flProblems;
    @BindView(R.id.fl_user_agreement)
    FrameLayout flUserAgreement;
    @BindView(R.id.fl_setpwd)
    FrameLayout flSetpwd;
    @BindView(R.id.fl_charge)
    FrameLayout flCharge;
    @BindView(R.id.fl_agency)
    FrameLayout flAgency;
    @BindView(R.id.fl_exit)
    FrameLayout flExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_setting);

    }

    /**
     * Sets the title and version label once the content view exists. The bound fields such as
     * tvVersion are only usable from here on, not in onCreate before addContentView.
     */
    @Override
    public void bindView() {
        setTitle("设置");
        SpUtil.type();
        // If the package lookup fails, the exception is printed and the version label keeps
        // whatever text the layout gave it.
        try {
            tvVersion.setText("当前版本:" + getVersion());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads versionName from this app's own package entry, so it reports the installed build's
     * version string. No flags are passed because only the basic PackageInfo is needed.
     */
    private String getVersion() throws PackageManager.NameNotFoundException {
        PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        return pi.versionName;
    }


    @Override
    public void doGetDate() {

    }

    /**
     * The list includes ids with no bound field, such as fl_set_phone and the two *_data_fl rows,
     * because click binding only needs the view id. Ids not matched in the switch do nothing.
     */
    @OnClick({R.id.user_info_data_fl,R.id.vip_service_data_fl,R.id.fl_problems, R.id.fl_user_agreement, R.id.fl_set_phone, R.id.fl_setpwd, R.id.fl_charge, R.id.fl_agency, R.id.fl_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_set_phone:
                startActivity(new Intent(SettingActivity.this, UpdatePhoneActivity.class));
                break;
            case R.id.fl_problems:
                // Four rows open WangYeActivity and differ only in the int "type" extra they pass:
                // 5 here, then 1, 4 and 3.
                startActivity(new Intent(this, WangYeActivity.class).putExtra("type", 5));
                break;
            case R.id.fl_user_agreement:
                startActivity(new Intent(this, WangYeActivity.class).putExtra("type", 1));
                break;
            case R.id.fl_setpwd:
                // Nothing is opened here directly. The next screen is chosen later by
                // onNetJSONObject or onNetError, depending on how this request ends.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("payPwd", "");
                    doAtyPost("https://www.freight-app.example/api/user/payPwdChecksum", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fl_charge:
                startActivity(new Intent(this, WangYeActivity.class).putExtra("type", 4));
                break;
            case R.id.fl_agency:
                startActivity(new Intent(this, WangYeActivity.class).putExtra("type", 3));
                break;
            case R.id.fl_exit:
                ExitDialog exitDialog = new ExitDialog(this, SettingActivity.this);
                exitDialog.setCanceledOnTouchOutside(true);
                exitDialog.show();
                break;
            case R.id.user_info_data_fl:
                // A stored uid is the logged-in test used here. After the logout path below writes
                // an empty uid, both data rows take this branch. It sets isExit to true and opens
                // SelectActivity with request code 5.
                if (TextUtils.isEmpty(SpUtil.uid())){
                    ToastUtil.showMessage("暂未登录，请先登录");
                    PreferenceUtils.putBoolean("isExit",true);
                    startActivityForResult(new Intent(this, SelectActivity.class), 5);

                }else {
                    startActivity(new Intent(this,JibenziliaoActivity.class));
                }
                break;
            case R.id.vip_service_data_fl:
                if (TextUtils.isEmpty(SpUtil.uid())){
                    ToastUtil.showMessage("暂未登录，请先登录");
                    PreferenceUtils.putBoolean("isExit",true);
                    startActivityForResult(new Intent(this, SelectActivity.class), 5);

                }else {
                    startActivity(new Intent(this,MembersActivity.class));
                }
                break;
        }
    }

    @Override
    public void okLisenger(String type, String value) {
        //强制离线
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("robOrder", 1);
            doAtyPost("https://www.freight-app.example/api/user/userLoginStauts", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetError(int errorcode, String url) {
        super.onNetError(errorcode, url);
        // The base handling runs first. Only error code 10064 on the payPwdChecksum request leads
        // anywhere, and every other code or URL stops after super.
        if (url.equals("https://www.freight-app.example/api/user/payPwdChecksum")) {
            if (errorcode == 10064) {
                startActivity(new Intent(this, ModifyPwdActivity.class).putExtra("type", 1));

            }
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);
        if (url.equals("https://www.freight-app.example/api/user/payPwdChecksum")) {
            startActivity(new Intent(this, ModifyPwdActivity.class).putExtra("type", 2));

        }
        // Logout is asynchronous. A failure only logs the code and description, so the stored
        // session stays untouched and the screen stays open.
        if (url.contains("https://www.freight-app.example/api/user/userLoginStauts")) {
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    //错误码 code 和错误描述 desc，可用于定位请求失败原因
                    Log.d("退出登录", "logout failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess() {
                    // 如果退出前开启了离线推送功能，退出时请显式地关闭离线推送
                    TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                    // Offline push is switched off while the IM session state is still in place,
                    // before any local data is cleared.
                    settings.setEnabled(false);
                    TIMManager.getInstance().configOfflinePushSettings(settings);
                    MyApplication.cleanInfo();
                    // The stored uid, token, phone and order keys are reset to empty strings, and
                    // rob_order is reset to 0. This makes later uid checks treat the user as
                    // logged out.
                    PreferenceUtils.putString("uid","");
                    PreferenceUtils.putString("token","");
                    PreferenceUtils.putString("phone","");
                    PreferenceUtils.putInt("rob_order",0);
                    PreferenceUtils.putBoolean("isExit",false);
                    PreferenceUtils.putString("orderId","");
                    PreferenceUtils.putString("orderId2","");
                    PreferenceUtils.putString("type","");
                    MyApplication.getInstance().extiApp();
                    // SelectActivity is started after extiApp, so it is the screen left showing
                    // once the app's activities are shut down.
                    startActivity(new Intent(SettingActivity.this, SelectActivity.class));
                }
            });
        }
    }
}
