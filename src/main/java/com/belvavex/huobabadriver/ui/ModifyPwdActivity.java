/*
 * Lets the driver either set a first payment password (intent extra type 1) or change an existing
 * one (type 2). In set mode the first field holds the new password and the middle field is hidden;
 * setPwd then requires exactly six characters and a matching confirmation. In change mode,
 * doGetDate requires the old, new and confirm fields and a match between the last two. Both paths
 * post to the same endpoint with type in the body, and onNetJSONObject shows a success message and
 * closes the screen.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置或修改支付密码
 */
public class ModifyPwdActivity extends CommonActivity {

    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_again_pwd)
    EditText etAgainPwd;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Mode from the launching intent, read in bindView; it is 0 when the extra is absent, and with
     * 0 the confirm button triggers neither path.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_modify_pwd);
    }

    @Override
    public void bindView() {
        type = getIntent().getIntExtra("type",0);
        // Set mode reuses etOldPwd as the new-password field by changing its hint and hides
        // etNewPwd; the checks in setPwd rely on this layout.
        if (type == 1){
            setTitle("设置支付密码");
            SpannableString hint = new SpannableString("请输入六位数密码");
            SpannableString againHint = new SpannableString("请再次输入六位数密码");
            etOldPwd.setHint(hint);
            etAgainPwd.setHint(againHint);
            etNewPwd.setVisibility(View.GONE);
        }else {
            setTitle("修改支付密码");
        }
    }
    
    @Override
    public void doGetDate() {
        // Checks run in order and stop at the first failure with a toast, so one tap shows only
        // one message; no length rule applies in change mode.
        if (TextUtils.isEmpty(etOldPwd.getText().toString())) {
            ToastUtil.showMessage("旧密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
            ToastUtil.showMessage("新密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(etAgainPwd.getText().toString())) {
            ToastUtil.showMessage("确认密码不能为空");
            return;
        }
        if (!etAgainPwd.getText().toString().equals(etNewPwd.getText().toString())) {
            ToastUtil.showMessage("两次输入密码不一致");
            return;
        }

        try {
            JSONObject json = new JSONObject();
            // payPwd takes the confirmation field, which the check above has made equal to the new
            // password; the old password goes under the key oldPatPwd.
            json.put("payPwd",etAgainPwd.getText().toString());
            json.put("oldPatPwd",etOldPwd.getText().toString());
            json.put("type",type);
            doAtyPost("https://www.freight-app.example/api/user/setOrUpPayPwd",json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        if (type == 1){
            setPwd();
        }else if (type == 2){
            doGetDate();
        }
    }
    public void setPwd(){
        if (TextUtils.isEmpty(etOldPwd.getText().toString())) {
            ToastUtil.showMessage("设置密码不能为空");
            return;
        }
        // Exactly six characters are required, so "12345" and "1234567" both fail here.
        if (etOldPwd.getText().toString().length()!=6) {
            ToastUtil.showMessage("请设置6位数密码");
            return;
        }
        if (TextUtils.isEmpty(etAgainPwd.getText().toString())) {
            ToastUtil.showMessage("确认密码不能为空");
            return;
        }
        if (!etAgainPwd.getText().toString().equals(etOldPwd.getText().toString())) {
            ToastUtil.showMessage("两次输入密码不一致");
            return;
        }


        try {
            JSONObject json = new JSONObject();
            // In set mode only the password and the type are sent, with no old password.
            json.put("payPwd",etOldPwd.getText().toString());
            json.put("type",type);
            doAtyPost("https://www.freight-app.example/api/user/setOrUpPayPwd",json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject json, String url) {
        super.onNetJSONObject(json, url);
        // Any answer that reaches this handler is treated as success; the message depends on the
        // mode, and the screen then closes.
        if (type == 1){
            ToastUtil.showMessage("设置密码成功");
        }else {
            ToastUtil.showMessage("修改密码成功");
        }

        finish();
    }
}
