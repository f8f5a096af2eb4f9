/*
 * Withdrawal screen that shows the balance passed in the allMoney extra and checks the typed
 * amount. It then gets the payout account either from WithdrawAliDialog (Alipay, tradeType "3") or
 * from a WeChat authorization through UMShareAPI (tradeType "2"). Both routes end in doGetDate,
 * which posts account, tradeType, unionid and price to the transfer endpoint. onNetJSONObject
 * opens WithdrawSuccActivity with the account, amount, type and payout date, then closes this
 * screen. A row click must set tradeType before either request method runs, because the success
 * handler reads it.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.LoadingDialog;
import com.belvavex.huobabadriver.dialog.WithdrawAliDialog;
import com.belvavex.huobabadriver.util.NumUtil;
import com.belvavex.huobabadriver.util.TimeUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现页面
 */
public class WithdrawCashesActivity extends CommonActivity implements DialogLisenterBack {

    @BindView(R.id.withdraw_number_tv)
    EditText withdraw_number_tv;
    @BindView(R.id.your_balance_tv)
    TextView your_balance_tv;
    /**
     * Upper bound used by verification; it defaults to 0 when the extra is missing, and then every
     * amount fails, because the 100 minimum is checked first.
     */
    private double allMoney;
    private LoadingDialog loadingDialog;
    /**
     * WeChat nickname, shown on the success screen in place of the openid.
     */
    private String wxName;
    /**
     * Alipay account text from the dialog, or the WeChat openid; sent as the account field.
     */
    private String account;
    private String tradeType;
    /**
     * Set only by the WeChat route, so on the Alipay route it holds null or a value from an
     * earlier WeChat authorization.
     */
    private String mUnionid;
    private WithdrawAliDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_withdraw_cashes);
    }

    @Override
    public void bindView() {
        setTitle(getString(R.string.withdraw));
        allMoney = getIntent().getDoubleExtra("allMoney", 0);
        your_balance_tv.setText(String.format(getString(R.string.your_balance), String.valueOf(NumUtil.double2Decimal(allMoney))));
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject PostParams = new JSONObject();
            // org.json's put removes the key when the value is null, so a null account or unionid
            // is left out of the body.
            PostParams.put("account", account);
            //账户类型(2:微信账号 3:支付宝账号)
            PostParams.put("tradeType", tradeType);
            PostParams.put("unionid", mUnionid);
            //转账金额
            PostParams.put("price", withdraw_number_tv.getText().toString());

            String url = "https://www.freight-app.example/api/user/transfer";
            doAtyPost(url, PostParams.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //响应点击事件
    @OnClick({R.id.withdraw_ali_rl, R.id.withdraw_we_chat_rl})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.withdraw_ali_rl://支付宝
                if (verification()) {
                    //账户类型(2:微信账号 3:支付宝账号)
                    tradeType = "3";
                    //填写支付宝账号
                    if (mDialog == null) {
                        // The dialog is built once and reused; it reports the typed account back
                        // through okLisenger with type "ali_account".
                        mDialog = new WithdrawAliDialog(this, this);
                    }
                    mDialog.show();
                }
                break;
            case R.id.withdraw_we_chat_rl://微信
                if (verification()) {
                    //账户类型(2:微信账号 3:支付宝账号)
                    tradeType = "2";
                    // The loading dialog is reused and is dismissed in each of the three
                    // completion callbacks of the authorization listener.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(this, null);
                    }
                    loadingDialog.show();
                    weiXinLogin();
                }
                break;
        }
    }

    //校验输入内容
    private boolean verification() {
        // Rules: the amount must not be empty, must be a number, must be at least 100 and must not
        // exceed allMoney.
        if (TextUtils.isEmpty(withdraw_number_tv.getText().toString())) {
            ToastUtil.showMessage("提现金额不能为空");
            return false;
        }
        try {
            Double.valueOf(withdraw_number_tv.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.showMessage("请输入正确的提现金额");
            return false;
        }
        // For example "99.5" fails here, and "150" with allMoney 120 passes this check but fails
        // the next one.
        if (Double.valueOf(withdraw_number_tv.getText().toString()) < 100) {
            ToastUtil.showMessage("最低提现金额为100");
            return false;
        }
        if (Double.valueOf(withdraw_number_tv.getText().toString()) > allMoney) {
            ToastUtil.showMessage("提现金额不能大于账户余额");
            return false;
        }
        return true;
    }

    @Override
    public void okLisenger(String type, String text) {
        // Dialog results of any other type are ignored, so no request is sent for them.
        if (type.equals("ali_account")) {
            account = text;
            doGetDate();
        }
    }

    /**
     * 微信登陆授权
     */
    public void weiXinLogin() {
        authorization(SHARE_MEDIA.WEIXIN);
    }

    private void authorization(SHARE_MEDIA platform) {
        // getPlatformInfo asks the WeChat platform for the user's profile; the result map arrives
        // in onComplete.
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.d("----", "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                loadingDialog.dismiss();
                Log.d("----", "onComplete 授权完成");
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");
                // Only a non-empty openid lets the request go ahead; otherwise the dialog is
                // already dismissed and the user can tap the row again.
                if (!TextUtils.isEmpty(openid)) {
                    account = openid;
                    wxName = name;
                    mUnionid = unionid;
                    //获取微信账号信息成功调用提现接口
                    doGetDate();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                loadingDialog.dismiss();
                Log.d("----", "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                loadingDialog.dismiss();
                Log.d("----", "onCancel 授权取消");
            }
        });
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);
        // On the WeChat route the success screen shows the nickname rather than the openid sent to
        // the server.
        if (tradeType.equals("2")) {
            account = wxName;
        }
        // Uses TimeUtil.getAfter() as the date unless the reply supplies autoWithDrawDay.
        String date = TimeUtil.getAfter();
        if (jsonObject.has("autoWithDrawDay")) {
            date = jsonObject.optString("autoWithDrawDay");
        }
        startActivity(new Intent(this, WithdrawSuccActivity.class)
                .putExtra("account", account)
                .putExtra("price", withdraw_number_tv.getText().toString())
                .putExtra("tradeType", tradeType)
                .putExtra("date", date));
        finish();
    }

}
