/*
 * Drives a driver sign-up screen through a chain of network calls. "Get code" posts the phone
 * number and, on reply, starts a 60-second countdown on the code button. "Register" validates the
 * form and posts the phone, code and password. A successful reply is used to log in to Tencent IM,
 * then stored in preferences and MyApplication, and a source list is requested. The list is shown
 * in a survey dialog, the chosen source is reported, and that reply opens MainActivity. Replies
 * come back through the onNet callbacks, which route them by matching the request URL.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMUser;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.SurveyBean;
import com.belvavex.huobabadriver.dialog.LoadingDialog;
import com.belvavex.huobabadriver.dialog.PhoneDialog;
import com.belvavex.huobabadriver.dialog.SurveyDialog;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAccountActivity extends CommonActivity {
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_sure_new_password)
    EditText et_sure_new_password;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    /**
     * A new timer is made for each successful code request, and onResume and onDestroy cancel it.
     */
    private MyCountDownTimer mTimer;
    private LoadingDialog loadingDialog;
    /**
     * Filled from the "list" array of the sourceList reply and handed to SurveyDialog.
     */
    private List<SurveyBean> sList;// 来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the login-password layout; bindView changes the title and the next button
        // text to register.
        addContentView(R.layout.activity_set_login_password);

    }

    @Override
    public void bindView() {
        setTitle(getString(R.string.register));
        tv_next.setText(getString(R.string.register));
    }

    /**
     * The checks run in order and the first failure shows a toast and returns. For example, a code
     * of "123" fails the length check (3 < 4), and a password of "12345" fails the length check (5
     * < 6). The loading dialog is only created after every check passes, so an early return leaves
     * nothing to dismiss.
     */
    @Override
    public void doGetDate() {
        if (!TlfxUtil.isMobile(et_phone.getText().toString())) {
            ToastUtil.showMessage("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            ToastUtil.showMessage("请输入验证码");
            return;
        }
        if (et_code.getText().toString().trim().length() < 4) {
            ToastUtil.showMessage("请输入正确的验证码");
            return;
        }
        if (TextUtils.isEmpty(et_new_password.getText().toString().trim())) {
            ToastUtil.showMessage("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(et_sure_new_password.getText().toString().trim())) {
            ToastUtil.showMessage("请输入确认密码");
            return;
        }
        if (et_new_password.getText().toString().trim().length() < 6) {
            ToastUtil.showMessage("密码长度至少为6位");
            return;
        }
        if (!et_new_password.getText().toString().trim().equals(et_sure_new_password.getText().toString().trim())) {
            return;
        }


        // This dialog stays up through the registration reply and the IM login. It is dismissed in
        // onNetError, onNetString or either IM login callback.
        loadingDialog = new LoadingDialog(this, null);
        loadingDialog.show();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uph", et_phone.getText().toString());
            jsonObject.put("code", et_code.getText().toString());
            jsonObject.put("type", SpUtil.type());
            jsonObject.put("pwd", et_new_password.getText().toString());
            doAtyPost("https://www.cargo-app.example/api/user/registerQuick", jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the phone number is checked here. The code button is disabled only when the reply
     * arrives in onNetJSONObject, not at the moment of tapping.
     */
    public void getCode() {
        if (!TlfxUtil.isMobile(et_phone.getText().toString())) {
            ToastUtil.showMessage("请输入正确的手机号码");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uph", et_phone.getText().toString());//用户手机号码
            jsonObject.put("status", 1);
            jsonObject.put("type", SpUtil.type());
            doAtyPost("https://www.cargo-app.example/api/user/sendPhoneValid", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * The sourceId is sent empty. The reply is handled in onNetJSONObject, which opens the survey
     * dialog.
     */
    private void askQuestion() {
        try {
            JSONObject object = new JSONObject();
            object.put("sourceId", "");
            doAtyPost("https://www.cargo-app.example/api/user/sourceList", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This single handler covers the three clickable views bound by ButterKnife.
     */
    @OnClick({R.id.get_code_problem_tv, R.id.tv_code, R.id.tv_next})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_next:// 注册
                doGetDate();
                break;
            case R.id.tv_code://获取验证码
                getCode();
                break;
            case R.id.get_code_problem_tv://获取验证码常见问题
                PhoneDialog phoneDialog = new PhoneDialog(this, this);
                phoneDialog.setCanceledOnTouchOutside(true);
                phoneDialog.show();
                break;
        }
    }

    @Override
    public void onNetError(int status, String url) {
        super.onNetError(status, url);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Among these URLs, only the upSource reply triggers anything here. That reply ends sign-up by
     * opening MainActivity and finishing this screen, so back navigation does not return to it.
     */
    @Override
    public void onNetString(int status, String url) {
        super.onNetString(status, url);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (url.contains("https://www.cargo-app.example/api/user/upSource")) {
            ToastUtil.showMessage("感谢您的选择");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * The tag is matched by substring against the URLs this screen posts to, and the first match
     * wins. A tag that matches none of them is ignored.
     */
    @Override
    public void onNetJSONObject(final JSONObject jsonObject, String tag) {
        super.onNetJSONObject(jsonObject, tag);
        if (tag.contains("https://www.cargo-app.example/api/user/sendPhoneValid")) {
            // The countdown runs 60000 ms in 1000 ms steps, so the button counts down for about a
            // minute before onFinish re-enables it.
            mTimer = new MyCountDownTimer(60000, 1000);
            mTimer.start();
            tvCode.setClickable(false);
        } else if (tag.contains("https://www.cargo-app.example/api/user/registerQuick")) {//注册
            thirdLogin(jsonObject);
        } else if (tag.contains("https://www.cargo-app.example/api/user/sourceList")) {//获取来源列表
            try {
                sList = new ArrayList<>();
                // The result of parseArray replaces the empty list created on the line before.
                sList = JSON.parseArray(jsonObject.getJSONArray("list").toString(), SurveyBean.class);
                SurveyDialog dialog = new SurveyDialog(this, this);
                dialog.Data(sList);
                // The dialog cannot be closed by touching outside it or pressing back, so the user
                // has to make a choice, and the choice arrives in okLisenger.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Logs in to the IM SDK with the uid and user_sign from the registration reply. If either key
     * is missing, getString throws before login starts, and the outer catch only prints the error.
     */
    private void thirdLogin(final JSONObject jsonObject) {
        try {
            TIMUser user = new TIMUser();
            user.setTinyId(9630);
            user.setIdentifier(jsonObject.getString("uid"));
            // IM SDK app id placeholder
            TIMManager.getInstance().login(0, user, jsonObject.getString("user_sign"), new TIMCallBack() {

                @Override
                public void onSuccess() {
                    LogUtil.e("IM模块登录成功");
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // 关闭离线推送
                    TIMOfflinePushSettings setting = new TIMOfflinePushSettings();
                    setting.setEnabled(false);
                    TIMManager.getInstance().configOfflinePushSettings(setting);
                    try {
                        // These are read with getString/getInt, so a missing uid, token, unick,
                        // type, vid, portrait, level or rob_order throws. The values after it are
                        // then not stored, and askQuestion is never called.
                        PreferenceUtils.putString("uid", jsonObject.getString("uid"));
                        PreferenceUtils.putString("token", jsonObject.getString("token"));
                        PreferenceUtils.putString("unick", jsonObject.getString("unick"));
                        // The phone is taken from the input field, not from the reply.
                        PreferenceUtils.putString("phone", et_phone.getText().toString());
                        PreferenceUtils.putInt("type", jsonObject.getInt("type"));
                        MyApplication.setVid(jsonObject.getInt("vid"));
                        MyApplication.setImage(jsonObject.getString("portrait"));
                        MyApplication.setLevel(jsonObject.getInt("level"));
                        // These optional keys are written only when they are present, so a reply
                        // without them leaves any earlier stored values in place.
                        if (jsonObject.has("intRPTime")) {
                            PreferenceUtils.putString("intRPTime", jsonObject.optString("intRPTime"));
                        }
                        if (jsonObject.has("rpStatus")) {
                            PreferenceUtils.putString("rpStatus", jsonObject.optString("rpStatus"));// 实名认证状态
                        }
                        if (jsonObject.has("rpId")) {
                            PreferenceUtils.putString("rpId", jsonObject.optString("rpId"));// 实名认证id
                        }

                        PreferenceUtils.putInt("rob_order", jsonObject.getInt("rob_order"));
                        // Balance is optional. getDouble still throws if the value is present but
                        // not numeric.
                        if (jsonObject.has("balance")) {
                            MyApplication.setBalance(jsonObject.getDouble("balance"));
                        }
                        askQuestion();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(int code, String desc) {
                    // On failure the user stays on this screen and only sees a toast. Nothing is
                    // stored and no source survey is shown.
                    LogUtil.e("IM模块登录失败", "----");
                    ToastUtil.showMessage("登录失败，请重新登录");
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen resets the code button and stops any running countdown.
        tvCode.setText("获取验证码");
        tvCode.setClickable(true);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    // 上报用户选择的来源
    @Override
    public void okLisenger(String type, String tag) {
        if (type.equals("2")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sourceId", Integer.valueOf(tag));
                jsonObject.put("type", 2);
                doAtyPost("https://www.cargo-app.example/api/user/upSource", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would go on updating this closed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * This is an inner class because its callbacks write to the activity's tvCode field.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction. For example, 59400 ms left shows as "(59s)".
            tvCode.setText("("
                    + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {

            // When the countdown ends, the label changes and the button can be tapped again to
            // request a new code.
            tvCode.setText("重新获取");
            tvCode.setClickable(true);
        }
    }
}
