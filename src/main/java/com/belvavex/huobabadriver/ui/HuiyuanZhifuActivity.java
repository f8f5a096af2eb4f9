/*
 * Turns the chosen package into a price and package id, then runs one of the payment paths and
 * closes the screen once payment is confirmed. Wallet payment takes two rounds. First a password
 * check is sent with an empty password, and its reply opens PayDialog. The typed password comes
 * back through okLisenger and is checked again, and that reply sends the apply request with
 * payType 4. WeChat and Alipay go straight to the apply request, whose reply carries the signed
 * order for the payment SDK; Alipay's verdict returns through mHandler. Both network callbacks
 * funnel into onReply, which branches on the request URL and on the saved payType.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.MembersListBean;
import com.belvavex.huobabadriver.dialog.PayDialog;
import com.belvavex.huobabadriver.util.PayResult;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays the membership package chosen in HuiyuanTequanActivity ("xuanze" "1" or "2" of "bean"):
 * from the wallet after the pay password, by WeChat or Alipay, or by company transfer through
 * GongduiGongActivity. payType: 1 WeChat, 2 Alipay, 3 company transfer, 4 wallet.
 */
public class HuiyuanZhifuActivity extends CommonActivity {
    @BindView(R.id.tv_taocan)
    TextView tvTaocan;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_balance)
    TextView tvBalance;

    private static final String APPLY_MEMBER = "https://api.freight.example/app/user/applyMember";
    private static final String PAY_PWD_CHECK = "https://www.freight-app.example/api/user/payPwdChecksum";

    /**
     * Passed through unchanged, both to the server and to GongduiGongActivity; a missing extra
     * gives 0.
     */
    private int type;
    /**
     * Taken once from the intent and never refreshed here; it is only compared with price.
     */
    private double balance;
    private double price;
    /**
     * Package id of the chosen option, sent to the server as msId.
     */
    private int msId;
    /**
     * Last value given to apply; onReply reads this field, not the request body, to decide how to
     * treat the APPLY_MEMBER reply.
     */
    private int payType;
    /**
     * Password of the latest check: empty means that check was only the probe, non-empty means a
     * typed password was being verified.
     */
    private String payPwd = "";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_huiyuan_zhifu);
    }

    @Override
    public void bindView() {
        setTitle("会员支付");
        type = getIntent().getIntExtra("type", 0);
        balance = getIntent().getDoubleExtra("balance", 0.0);
        // The screen needs "bean", because it is read below without a null check.
        MembersListBean bean = (MembersListBean) getIntent().getSerializableExtra("bean");
        // Any other "xuanze", including a missing one, selects the first option.
        if ("2".equals(getIntent().getStringExtra("xuanze"))) {
            price = bean.getZhekou2();
            msId = bean.getMs_id2();
            tvTaocan.setText("套餐：" + bean.getTianshu2() + "天");
        } else {
            price = bean.getZhekou1();
            msId = bean.getMs_id1();
            tvTaocan.setText("套餐：" + bean.getTianshu1() + "天");
        }
        tvPrice.setText("¥" + price);
        tvBalance.setText("钱包余额：¥" + balance);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
    }

    @Override
    public void doGetDate() {
    }

    @OnClick({R.id.tv_pay_wallet, R.id.tv_pay_wechat, R.id.tv_pay_alipay, R.id.tv_pay_company})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_wallet:
                // The check is strict, so an equal balance may pay: balance 30.0 and price 30.0
                // pass on to the password check.
                if (balance < price) {
                    ToastUtil.showMessage("钱包余额不足，请选择其它支付方式");
                    return;
                }
                // First ask whether a pay password exists; 10064 means none is set.
                checkPayPwd("");
                break;
            case R.id.tv_pay_wechat:
                apply(1);
                break;
            case R.id.tv_pay_alipay:
                apply(2);
                break;
            case R.id.tv_pay_company:
                // Company transfer sends no request from this screen; GongduiGongActivity receives
                // everything it needs, with payType 3.
                startActivity(new Intent(this, GongduiGongActivity.class)
                        .putExtra("type", type)
                        .putExtra("payType", 3)
                        .putExtra("price", price)
                        .putExtra("msId", msId));
                break;
        }
    }

    private void checkPayPwd(String pwd) {
        // Stored before posting so the reply can tell the empty probe from a real check.
        payPwd = pwd;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payPwd", pwd);
            doAtyPost(PAY_PWD_CHECK, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void apply(int payType) {
        // Saved before the post because the reply handler reads the field.
        this.payType = payType;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("payType", payType);
            jsonObject.put("price", price);
            jsonObject.put("msId", msId);
            // Only wallet payment sends the password, which by then has passed the check.
            if (payType == 4) {
                jsonObject.put("payPwd", payPwd);
            }
            doAtyPost(APPLY_MEMBER, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void okLisenger(String type, String value) {
        super.okLisenger(type, value);
        // PayDialog hands back the typed password under "21"; it is checked before paying.
        if (type.equals("21")) {
            checkPayPwd(value);
        }
    }

    @Override
    public void onNetJSONObject(JSONObject json, String url) {
        super.onNetJSONObject(json, url);
        // Both success callbacks share onReply; onNetString passes no JSON, so from it only the
        // password check and wallet payment can go on.
        onReply(json, url);
    }

    @Override
    public void onNetString(int status, String url) {
        super.onNetString(status, url);
        onReply(null, url);
    }

    private void onReply(JSONObject json, String url) {
        if (url.equals(PAY_PWD_CHECK)) {
            // An empty payPwd means this reply answers the probe, so the dialog asks for the
            // password; otherwise the typed password passed and the wallet payment is requested.
            if (TextUtils.isEmpty(payPwd)) {
                new PayDialog(this, this).show();
            } else {
                apply(4);
            }
        } else if (url.equals(APPLY_MEMBER)) {
            try {
                // For the wallet the server has already charged the balance, so the reply itself
                // means success.
                if (payType == 4) {
                    ToastUtil.showMessage("支付成功");
                    finish();
                } else if (payType == 1 && json != null) {
                    // Every field comes from the reply; if any key is missing, JSONException skips
                    // sendReq and is only logged.
                    PayReq req = new PayReq();
                    req.appId = "WECHAT_APP_ID_PLACEHOLDER";
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepay_id");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.packageValue = json.getString("package");
                    req.sign = json.getString("sign");
                    req.extData = "app data";
                    api.sendReq(req);
                } else if (payType == 2 && json != null) {
                    final String orderInfo = json.getString("orderStr");
                    // payV2 blocks, so it runs off the main thread and answers through mHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> result = new PayTask(HuiyuanZhifuActivity.this).payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.obj = result;
                            // The SDK result map travels to mHandler, which handles it on the
                            // activity's thread.
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetError(int status, String url) {
        super.onNetError(status, url);
        // Only 10064 on the password check is handled here; other errors are left to the base
        // class.
        if (url.equals(PAY_PWD_CHECK) && status == 10064) {
            startActivity(new Intent(this, ModifyPwdActivity.class).putExtra("type", 1));
        }
    }

    /**
     * Built with no Looper argument, so it binds to the thread that creates the activity; the
     * payment thread only posts to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // 9000 is Alipay's paid status.
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                ToastUtil.showMessage("支付成功");
                finish();
            } else {
                // Any status other than 9000 is reported as failure and the screen stays open for
                // another try.
                ToastUtil.showMessage("支付失败");
            }
        }
    };
}
