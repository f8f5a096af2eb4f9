/*
 * Resets the login password with an SMS code. Tapping tv_code posts the phone number to
 * sendPhoneValid; a JSON reply starts a 60-second countdown that keeps the button unclickable.
 * Tapping tv_next checks the inputs in order, shows a loading dialog and posts to setOrUpPayPwd. A
 * reply to that URL through either success handler shows a toast and closes the screen. Every
 * network callback dismisses the dialog if one exists.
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
import com.belvavex.huobabadriver.dialog.LoadingDialog;
import com.belvavex.huobabadriver.dialog.PhoneDialog;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLoginPasswordActivity extends CommonActivity {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_sure_new_password)
    EditText et_sure_new_password;

    @BindView(R.id.tv_code)
    TextView tvCode;
    /**
     * Null until the first reset request is sent, which is why every callback null-checks it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set only after a sendPhoneValid reply; onDestroy cancels it.
     */
    private MyCountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_set_login_password);
    }

    @Override
    public void bindView() {
        setTitle(getString(R.string.set_password));
    }

    @Override
    public void doGetDate() {
        // The first failing check shows its message and returns, so no request or dialog is
        // started until all checks pass.
        if(!TlfxUtil.isMobile(et_phone.getText().toString().trim())){
            ToastUtil.showMessage("请输入正确的手机号码");
            return;
        }
        if(TextUtils.isEmpty(et_code.getText().toString().trim())){
            ToastUtil.showMessage("请输入验证码");
            return;
        }
        if(TextUtils.isEmpty(et_new_password.getText().toString().trim())){
            ToastUtil.showMessage("请输入密码");
            return;
        }
        // Length is counted after trimming: "abc12" (5) is rejected and "  abcdef " (6 after trim)
        // passes, while findPwd sends the field as typed.
        if(et_new_password.getText().toString().trim().length()<6){
            ToastUtil.showMessage("密码长度不小于6位");
            return;
        }
        if(TextUtils.isEmpty(et_sure_new_password.getText().toString().trim())){
            ToastUtil.showMessage("请输入确认密码");
            return;
        }
        if(et_sure_new_password.getText().toString().trim().length()<6){
            ToastUtil.showMessage("密码长度不小于6位");
            return;
        }
        // Both fields are compared after trimming, so they differ only if their trimmed text
        // differs.
        if(!et_new_password.getText().toString().trim().equals(et_sure_new_password.getText().toString().trim())){
            ToastUtil.showMessage("2次输入的密码不相同，请重新输入");
            return;
        }

        // The dialog is shown before the post and is closed in onNetString, onNetJSONObject or
        // onNetError.
        loadingDialog = new LoadingDialog(this, null);
        loadingDialog.show();

        findPwd();
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        // Unlike doGetDate, this check uses the phone text without trimming.
        if (!TlfxUtil.isMobile(et_phone.getText().toString())) {
            ToastUtil.showMessage("请输入正确的手机号码");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("uph", et_phone.getText().toString());
            json.put("status", 2);
            json.put("type", SpUtil.type());
            // The reply returns through the handlers below, which tell requests apart by url.
            doAtyPost("https://www.app.example/api/user/sendPhoneValid", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 找回密码
     */
    private void findPwd() {
        try {
            JSONObject json = new JSONObject();
            json.put("uph", et_phone.getText().toString());
            json.put("code", et_code.getText().toString());
            json.put("userType", SpUtil.type());
            json.put("pwd", et_new_password.getText().toString());
            // "type" is sent as 4, separately from the stored user type sent as "userType".
            json.put("type",4);
            doAtyPost("https://www.app.example/api/user/setOrUpPayPwd", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNetString(int status, String url) {
        super.onNetString(status, url);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A sendPhoneValid reply that arrives here only dismisses the dialog and does not start
        // the countdown.
        if (url.contains("https://www.app.example/api/user/setOrUpPayPwd")) {
            ToastUtil.showMessageShort("成功找回密码，请重新登录!");
            finish();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (url.contains("https://www.app.example/api/user/sendPhoneValid")) {
            //验证码
            mTimer = new MyCountDownTimer(60000, 1000);
            mTimer.start();
            // Unclickable, the code button ignores taps until onFinish makes it clickable again.
            tvCode.setClickable(false);
        } else if (url.contains("https://www.app.example/api/user/setOrUpPayPwd")) {
            ToastUtil.showMessageShort("成功找回密码，请重新登录!");
            finish();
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
     * All three ids go to one handler, which switches on the view id.
     */
    @OnClick({R.id.get_code_problem_tv, R.id.tv_code, R.id.tv_next})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.get_code_problem_tv:
                //拨打电话
                PhoneDialog dialog = new PhoneDialog(this, this);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.tv_next:
                doGetDate();
                break;
            case R.id.tv_code:
                getCode();
                break;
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
     * Inner class, so it updates tvCode on this activity directly.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label changes and the button accepts taps again.
            tvCode.setText("重新获取");
            tvCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds, so 42500 ms left shows "(42s)".
            tvCode.setText("(" + millisUntilFinished / 1000 + "s)");
        }
    }

}
