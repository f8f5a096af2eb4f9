/*
 * Changes the driver's phone number in two server steps. Tapping tv_code checks the new number and
 * posts sendPhoneValid. Its reply starts a 60 second countdown that blocks the label. Tapping
 * tv_next checks the password, number and code, then posts resetPhone with the old number read in
 * bindView. Either success callback for resetPhone stores the new number under "phone" and closes
 * the screen.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePhoneActivity extends CommonActivity {
    /**
     * Holds the stored phone number read in bindView, which is later sent as oldUph. It is never
     * updated on this screen.
     */
    String phone;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_new_phone)
    EditText et_new_phone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;

    private MyCountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_update_phone);
    }

    @Override
    public void bindView() {
        setTitle("修改手机号码");

        phone = PreferenceUtils.getString("phone");
        tv_phone.setText(phone);
    }

    @Override
    public void doGetDate() {

    }

    @OnClick({R.id.tv_code, R.id.tv_next})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // These checks run in order and stop at the first failure with a toast. For
                // example, "abc12 " trims to 5 characters and fails the minimum length of 6.
                if (TextUtils.isEmpty(et_new_password.getText().toString().trim())) {
                    ToastUtil.showMessage("请输入密码");
                    return;
                }
                if (et_new_password.getText().toString().trim().length() < 6) {
                    ToastUtil.showMessage("密码长度不小于6位");
                    return;
                }

                // 校验手机合法性
                // 1.是否符合手机号的格式
                if (!TlfxUtil.isMobile(et_new_phone.getText().toString().trim())) {
                    ToastUtil.showMessage("请输入正确的手机号码");
                    return;
                }
                // 2.是否为空

                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    ToastUtil.showMessage("请输入验证码");
                    return;
                }

                // The request is posted only after every check has passed. Its reply is handled by
                // onNetJSONObject or onNetString.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("oldUph", phone);
                    jsonObject.put("pwd", et_new_password.getText().toString());
                    jsonObject.put("uph", et_new_phone.getText().toString());
                    jsonObject.put("code", etCode.getText().toString());
                    doAtyPost("https://www.freight-app.example/api/user/resetPhone", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // Only the new number is checked before a code is requested. The password and code
            // fields are not needed yet.
            case R.id.tv_code:
                // 1.是否符合手机号的格式
                if (!TlfxUtil.isMobile(et_new_phone.getText().toString().trim())) {
                    ToastUtil.showMessage("请输入正确的手机号码");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uph", et_new_phone.getText().toString());
                    jsonObject.put("type", 2);
                    jsonObject.put("status", 4);
                    doAtyPost("https://www.freight-app.example/api/user/sendPhoneValid", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);
        if (url.contains("https://www.freight-app.example/api/user/sendPhoneValid")) {
            // The countdown starts only after the server answers sendPhoneValid, not at the tap. A
            // failed send leaves the label clickable. Each successful reply creates a new timer
            // and replaces the reference held in mTimer.
            mTimer = new MyCountDownTimer(60000, 1000);
            mTimer.start();
            // Clicks stay blocked until onFinish makes the label clickable again; onDestroy cancels
            // the timer.
            tvCode.setClickable(false);
        } else if (url.contains("https://www.freight-app.example/api/user/resetPhone")) {
            PreferenceUtils.putString("phone",et_new_phone.getText().toString());
            ToastUtil.showMessageShort("修改成功！");
            finish();
        }
    }

    @Override
    public void onNetString(int status,String url) {
        super.onNetString(status,url);
        if (url.contains( "https://www.freight-app.example/api/user/resetPhone") ){
            ToastUtil.showMessageShort("修改成功！");
            PreferenceUtils.putString("phone",et_new_phone.getText().toString());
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

    /*
 * 计数器
 * */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            // The retry label replaces the countdown text, and clicking is allowed again, so
            // another code can be requested.
            tvCode.setText("重新获取");
            tvCode.setClickable(true);
        }

        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder. For example, 42300 ms left shows "(42s)".
            tvCode.setText("(" + millisUntilFinished / 1000 + "s)");
        }
    }
}
