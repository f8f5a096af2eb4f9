/*
 * Resets the payment password after the stored phone number is proved by an SMS code. Tapping
 * tv_code posts sendPhoneValid for SpUtil.phone(), and on success a 60-second MyCountDownTimer
 * locks the button and counts down on it. Typing exactly six characters into etCode posts
 * phoneVerify, and its success reveals llPwd. confirm then validates the fields and posts the new
 * value as payPwd to setOrUpPayPwd, whose success closes the screen. Every response arrives in
 * onNetJSONObject and is routed by its url, and mTimer is the state shared between the send step,
 * the timer callbacks and onDestroy.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends CommonActivity {
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_again_pwd)
    EditText etAgainPwd;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Set only when a send succeeds, so it stays null if no code was ever requested; onDestroy
     * checks for that before cancelling.
     */
    private MyCountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_forget_pwd);
    }

    @Override
    public void bindView() {
        setTitle("忘记密码");
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // a complete 6-digit code triggers verification
                if (s.length() == 6) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("uph", SpUtil.phone());
                        jsonObject.put("code", s.toString());
                        doAtyPost("https://api.freight.example/app/user/phoneVerify", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other length hides the password fields again, including deleting one
                    // digit from a verified code (6 becomes 5), so the user must re-enter a full
                    // code and wait for another phoneVerify success before the fields return.
                    llPwd.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uph", SpUtil.phone());
            jsonObject.put("status", 2);
            jsonObject.put("type", 2);
            doAtyPost("https://api.freight.example/app/user/sendPhoneValid", jsonObject.toString());
        } catch (JSONException e) {
            // On failure the exception is only logged and no request is sent, so the button stays
            // clickable.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_code, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                doGetDate();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: code, new password, repeat,
     * then equality. Equality is an exact String.equals, so "abc" and "abc " do not match.
     */
    public void confirm() {
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            ToastUtil.showMessage("旧密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(etPwd.getText().toString())) {
            ToastUtil.showMessage("新密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(etAgainPwd.getText().toString())) {
            ToastUtil.showMessage("确认密码不能为空");
            return;
        }
        if (!etAgainPwd.getText().toString().equals(etPwd.getText().toString())) {
            ToastUtil.showMessage("两次输入密码不一致");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // At this point etAgainPwd equals etPwd, so either field gives the same value.
            jsonObject.put("payPwd", etAgainPwd.getText().toString());
            doAtyPost("https://api.freight.example/app/user/setOrUpPayPwd", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNetJSONObject(JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);
        // The send branch matches its url with contains, while the other two branches need the
        // exact url.
        if (url.contains("https://api.freight.example/app/user/sendPhoneValid")) {
            // The code reaches the user by SMS only; the user types it in, which proves the phone.
            mTimer = new MyCountDownTimer(1 * 60 * 1000, 1000);
            mTimer.start();
            // Clickability stays off until MyCountDownTimer.onFinish restores it, so taps during
            // the 1*60*1000 = 60000 ms countdown send no further codes.
            tvCode.setClickable(false);
        } else if (url.equals("https://api.freight.example/app/user/phoneVerify")) {
            llPwd.setVisibility(View.VISIBLE);
        } else if (url.equals("https://api.freight.example/app/user/setOrUpPayPwd")) {
            ToastUtil.showMessage("设置成功");
            // finish() ends the activity, which leads to onDestroy and the cancelling of any
            // countdown still running.
            finish();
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
     * A non-static inner class, so its callbacks can write tvCode of the enclosing activity.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvCode.setText("重新获取");
            tvCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time: 59999 ms shows as (59s).
            tvCode.setText("(" + millisUntilFinished / 1000 + "s)");
        }
    }
}
