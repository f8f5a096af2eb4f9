/*
 * Checks the phone and password, posts them with the stored user type, and on a success reply logs
 * into Tencent IM with the returned uid and user_sign. The session is saved to preferences and
 * MyApplication only after the IM login succeeds, so a failed IM login stores nothing and the user
 * stays on this screen. saveSession then reads the reply's required keys in order, and a missing
 * key stops the flow before MainActivity opens or a result is set.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMUser;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone and password login, opened for result by SelectActivity. On success the session is stored
 * as WelcomeActivity stores it and the caller gets 200; when not opened from a tab (isExit false)
 * this screen also opens MainActivity. It is the way into registration and password reset. A wrong
 * password is a non-200 reply, whose info the base class shows.
 */
public class LoginActivity extends CommonActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_login);
    }

    @Override
    public void bindView() {
        setTitle(getString(R.string.login_title));
        // Prefilled with the last saved phone; saveSession stores whatever is typed at login.
        etPhone.setText(SpUtil.phone());
    }

    @Override
    public void doGetDate() {
        // Only the phone is trimmed before it is sent.
        String phone = etPhone.getText().toString().trim();
        // As at registration, the trimmed password is checked and the password as typed is sent.
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage(getString(R.string.login_hint_phone));
            return;
        }
        if (TextUtils.isEmpty(password.trim())) {
            ToastUtil.showMessage(getString(R.string.login_hint_password));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uph", phone);
            jsonObject.put("pwd", password);
            // The user type comes from stored settings, so the same phone can log in under the
            // type chosen earlier.
            jsonObject.put("type", SpUtil.type());
            doAtyPost("https://www.freight-app.example/api/user/login", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_login, R.id.tv_register, R.id.tv_forget_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                doGetDate();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterAccountActivity.class));
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, SetLoginPasswordActivity.class));
                break;
        }
    }

    @Override
    public void onNetJSONObject(final JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);
        try {
            TIMUser user = new TIMUser();
            user.setTinyId(9630);
            // A reply without uid or user_sign throws before the IM login starts; the exception is
            // only logged and the screen stays open.
            user.setIdentifier(jsonObject.getString("uid"));
            TIMManager.getInstance().login(1400176390, user, jsonObject.getString("user_sign"), new TIMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtil.e("IM模块登录成功", "----");
                    // Offline push is switched off after every successful IM login.
                    TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                    settings.setEnabled(false);
                    TIMManager.getInstance().configOfflinePushSettings(settings);
                    try {
                        // A missing key returns here: no result is set and this screen stays open.
                        saveSession(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // From a tab (isExit true) the caller's screen is still there; otherwise
                    // nothing is left behind SelectActivity, so the main screen opens here.
                    if (!SpUtil.isExit()) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                    // The result is set before finish so the caller's onActivityResult receives
                    // it.
                    setResult(200, new Intent());
                    finish();
                }

                @Override
                public void onError(int i, String s) {
                    LogUtil.e("IM模块登录失败", "----");
                    ToastUtil.showMessage("登录失败，请重新登录");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Required keys are read with getString and getInt, which throw when a key is absent, so
     * writes before the missing key stay stored. For example, a reply without "vid" keeps token,
     * uid, unick, phone, type and rob_order but leaves out vid, portrait and level.
     */
    private void saveSession(JSONObject jsonObject) throws JSONException {
        PreferenceUtils.putString("token", jsonObject.getString("token"));
        PreferenceUtils.putString("uid", jsonObject.getString("uid"));
        PreferenceUtils.putString("unick", jsonObject.getString("unick"));
        // The phone comes from the input field, not from the reply.
        PreferenceUtils.putString("phone", etPhone.getText().toString().trim());
        PreferenceUtils.putInt("type", jsonObject.getInt("type"));
        PreferenceUtils.putInt("rob_order", jsonObject.getInt("rob_order"));
        MyApplication.setVid(jsonObject.getInt("vid"));
        MyApplication.setImage(jsonObject.getString("portrait"));
        MyApplication.setLevel(jsonObject.getInt("level"));
        // The optional keys are guarded by has, so their absence never stops the login.
        if (jsonObject.has("balance")) {
            MyApplication.setBalance(jsonObject.getDouble("balance"));
        }
        if (jsonObject.has("intRPTime")) {
            // optString stores the text form, so a numeric value is saved as a string.
            PreferenceUtils.putString("intRPTime", jsonObject.optString("intRPTime"));
        }
        if (jsonObject.has("rpStatus")) {
            PreferenceUtils.putString("rpStatus", jsonObject.optString("rpStatus"));
        }
        if (jsonObject.has("rpId")) {
            PreferenceUtils.putString("rpId", jsonObject.optString("rpId"));
        }
    }
}
