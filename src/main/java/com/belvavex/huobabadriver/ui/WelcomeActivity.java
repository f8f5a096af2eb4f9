/*
 * Splash screen that waits two seconds and then sends a user with no saved uid to MainActivity or
 * SplashActivity, depending on the guide flag, or posts an empty login body for a saved user. The
 * reply handled in onNetJSONObject must carry uid and user_sign, which are used to log in to the
 * Tencent IM service. Only after that IM login succeeds are the session fields stored and
 * MainActivity opened. A failed IM login is routed into onNetError, which blanks the stored
 * session and opens SelectActivity.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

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
 * 启动欢迎页面
 */
public class WelcomeActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_welcome);
    }

    @Override
    public void bindView() {
        setTitleLayoutVisiable(false);
        // Routing starts as soon as the view is bound, so the welcome layout stays on screen only
        // for the delay below.
        doGetDate();
    }

    @Override
    public void doGetDate() {
        // Sets type to 2 before routing; a successful login later overwrites it with the server's
        // type value.
        PreferenceUtils.putInt("type", 2);
        // The Runnable runs 2000 ms later on the looper of the thread that built this Handler;
        // both no-uid branches call finish() so Back does not return to this screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // TextUtils.isEmpty treats null and "" alike, so either one counts as having no
                // saved login.
                if (TextUtils.isEmpty(SpUtil.uid())) {
                    if (SpUtil.guide()) {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, SplashActivity.class));
                        finish();
                    }
                } else {
                    // The body sent is the empty object "{}".
                    JSONObject PostParams = new JSONObject();
                    String url = "https://www.freight-app.example/api/user/login";
                    doAtyToken(url, PostParams.toString());
                }
            }
        }, 2000);
    }

    @Override
    public void onNetJSONObject(final JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);
        //登陆IM
        try {
            TIMUser user = new TIMUser();
            user.setTinyId(9630);
            // getString throws JSONException if uid or user_sign is absent; the outer catch only
            // prints it, so the screen stays open with no navigation.
            user.setIdentifier(jsonObject.getString("uid"));
            TIMManager.getInstance().login(1400176390, user, jsonObject.getString("user_sign"), new TIMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtil.e("IM模块登录成功", "----");
                    try {
                        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                        // Offline push is switched off before any session field is written.
                        settings.setEnabled(false);
                        TIMManager.getInstance().configOfflinePushSettings(settings);
                        // Each of token, uid, type, rob_order, vid, portrait and level is
                        // required; the first one missing throws, which skips the later writes and
                        // the navigation, while values already written stay stored.
                        PreferenceUtils.putString("token", jsonObject.getString("token"));
                        PreferenceUtils.putString("uid", jsonObject.getString("uid"));
                        PreferenceUtils.putInt("type", jsonObject.getInt("type"));
                        PreferenceUtils.putInt("rob_order", jsonObject.getInt("rob_order"));
                        MyApplication.setVid(jsonObject.getInt("vid"));
                        MyApplication.setImage(jsonObject.getString("portrait"));
                        MyApplication.setLevel(jsonObject.getInt("level"));
                        // These four keys are optional and are written only when present, so
                        // earlier stored values are left as they are otherwise.
                        if (jsonObject.has("balance")) {
                            MyApplication.setBalance(jsonObject.getDouble("balance"));
                        }
                        if (jsonObject.has("intRPTime")) {
                            PreferenceUtils.putString("intRPTime", jsonObject.optString("intRPTime"));
                        }
                        if (jsonObject.has("rpStatus")) {
                            PreferenceUtils.putString("rpStatus", jsonObject.optString("rpStatus"));
                        }
                        if (jsonObject.has("rpId")) {
                            PreferenceUtils.putString("rpId", jsonObject.optString("rpId"));
                        }
                        // MainActivity is reached on this path only after the IM login has
                        // succeeded and every required field has been read.
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    LogUtil.e("IM模块登录失败", "----");
                    // Without the IM login the session cannot be used: treated as a failed login.
                    onNetError(code, desc);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the network or the IM login fails, the saved session and order state are cleared and the
     * user is sent to SelectActivity.
     */
    @Override
    public void onNetError(int error, String errMsg) {
        super.onNetError(error, errMsg);
        PreferenceUtils.putString("token", "");
        PreferenceUtils.putString("uid", "");
        // isExit is set to false rather than blanked, unlike the other keys, which are reset to
        // empty strings.
        PreferenceUtils.putBoolean("isExit", false);
        PreferenceUtils.putString("type", "");
        PreferenceUtils.putString("orderId", "");
        PreferenceUtils.putString("orderId2", "");
        PreferenceUtils.putString("latitude", "");
        PreferenceUtils.putString("longitude", "");
        PreferenceUtils.putString("intRPTime", "");
        PreferenceUtils.putString("rpStatus", "");
        PreferenceUtils.putString("rpId", "");

        // The next screen is started and the toast shown before finish(), so this screen leaves
        // the back stack once SelectActivity is open.
        startActivity(new Intent(this, SelectActivity.class));
        ToastUtil.show(this, "连接服务器失败，请稍后重试!");
        finish();
    }
}
