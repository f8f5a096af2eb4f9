/*
 * Runs a driver deposit payment screen. bindView creates the WeChat API and posts two requests,
 * one for the deposit amount and one for a notice text. onNetJSONObject tells the replies apart by
 * url. A payment button posts payDeposit with a pay type. The reply then either launches WeChat
 * Pay, or runs Alipay on a worker thread whose result comes back through mHandler. A password path
 * also exists: a dialog callback with type "21" checks the password, sets it, then pays with type
 * 4.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.PayDialog;
import com.belvavex.huobabadriver.util.PayResult;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机押金页面
 */
public class CashDepositActivity extends CommonActivity implements DialogLisenterBack {
    /**
     * Stays 0 until the getDeposit reply arrives, so 0 also means "not loaded". Both payment
     * buttons refuse to pay while it is 0, and the same happens if the server reports 0.
     */
    private Double cash = 0.0;

    @BindView(R.id.tv_shifu)
    TextView tv_shifu;
    @BindView(R.id.tv_mark)
    TextView mark;
    /**
     * Kept so the payPwdChecksum reply can send the same password on to setOrUpPayPwd.
     */
    private String payPwd;
    /**
     * Holds the type of the last Pay call, because the payDeposit reply looks the same for every
     * type. Each new Pay call overwrites it before the request is sent.
     */
    private int Paytype;
    private IWXAPI api;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_cash_deposit);
    }

    @Override
    public void bindView() {
        setTitle("支付页面");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The two requests may answer in either order; each reply updates its own view.
        doGetDate();
        iniData();
    }

    private void iniData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", 1);
            doAtyPost("https://api.freight-service.example/hbb/manager/getAdvMark", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject jsonObject = new JSONObject();
            doAtyPost("https://api.freight-service.example/hbb/user/getDeposit", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.fl_zhanchetie, R.id.fl_weixin, R.id.fl_zhifubao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_zhanchetie://粘贴车贴
                // A status of 0 opens the sticker list; any other stored value is treated as a
                // submission still under review.
                if (PreferenceUtils.getInt("che_tie_status", 0) == 0) {
                    Intent intent = new Intent(CashDepositActivity.this, CheTieListActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showMessageShort("您提交的车贴正在审核中");
                }
                break;
            case R.id.fl_weixin:
                // cash is unboxed for the comparison, so a loaded value of 0.0 is also refused.
                if (cash == 0) {
                    ToastUtil.showMessageShort("请求失败，请重新尝试");
                } else {
                    Pay(1);
                }
                break;
            case R.id.fl_zhifubao:
                if (cash == 0) {
                    ToastUtil.showMessageShort("请求失败，请重新尝试");
                } else {
                    Pay(2);
                }
                break;
        }
    }

    @Override
    public void okLisenger(String type, String value) {
        super.okLisenger(type, value);
        // Only callbacks of type "21" carry a password; super still receives every callback first.
        if (type.equals("21")) {
            PayPwd(value);
        }
    }

    public void PayPwd(String value) {
        payPwd = value;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payPwd", value);
            doAtyPost("https://api.freight-service.example/hbb/user/payPwdChecksum", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Pay(int type) {
        Paytype = type;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payType", Paytype);
            doAtyPost("https://api.freight-service.example/hbb/user/payDeposit", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject json, String url) {
        super.onNetJSONObject(json, url);
        // This sits in its own try block so that a missing "mark" field does not stop the chain
        // below. That chain then matches none of its urls for this reply.
        if (url.equals("https://api.freight-service.example/hbb/manager/getAdvMark")) {
            try {
                mark.setText(json.getString("mark"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // This branch matches with contains, unlike the others, so any url that includes this
            // address is handled as a deposit payment reply.
            if (url.contains("https://api.freight-service.example/hbb/user/payDeposit")) {
                // The reply must carry partnerid, prepay_id, noncestr, timestamp and sign. If any
                // is missing, getString throws and nothing is sent to WeChat.
                if (Paytype == 1) {
                    PayReq request = new PayReq();
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = json.getString("partnerid");
                    request.prepayId = json.getString("prepay_id");
                    request.nonceStr = json.getString("noncestr");
                    request.timeStamp = json.getString("timestamp");
                    request.packageValue = "Sign=WXPay";
                    request.sign = json.getString("sign");
                    request.extData = "app data";
                    api.sendReq(request);
                } else if (Paytype == 2) {
                    final String orderStr = json.getString("orderStr");
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its
                    // result map is posted to mHandler so the toast and finish happen on the main
                    // thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(CashDepositActivity.this);
                            Map<String, String> result = alipay.payV2(orderStr, true);
                            Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (Paytype == 4) {
                    ToastUtil.showMessage("支付成功");
                    finish();
                }
            } else if (url.equals("https://api.freight-service.example/hbb/user/setOrUpPayPwd")) {
                Pay(4);
            } else if (url.equals("https://api.freight-service.example/hbb/user/payPwdChecksum")) {
                // An empty stored password opens PayDialog to collect one. Otherwise the password
                // is set on the server, and that reply triggers Pay(4).
                if (TextUtils.isEmpty(payPwd)) {
                    new PayDialog(this, this).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("payPwd", payPwd);
                        doAtyPost("https://api.freight-service.example/hbb/user/setOrUpPayPwd", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (url.equals("https://api.freight-service.example/hbb/user/getDeposit")) {
                // If "cash" is missing, getDouble throws and cash stays 0, so the payment buttons
                // keep refusing.
                cash = json.getDouble("cash");
                tv_shifu.setText("¥" + cash);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetError(int status, String url) {
        super.onNetError(status, url);
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // The cast holds because the Alipay thread is the only sender, and it always posts the
            // payV2 result map.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtil.showMessage("支付成功");
                CashDepositActivity.this.finish();
            } else {
                // Every status other than 9000, including a user cancel, is reported as failure
                // and leaves the screen open.
                ToastUtil.showMessage("支付失败");
            }

        }

    };

}
