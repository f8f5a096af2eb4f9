/*
 * Lets the user top up a fuel card or ask for one by mail, with input checks, a payment-password
 * round trip and a WeChat, Alipay or wallet payment. A click goes through onClickEvent to setData,
 * which checks the input and stores it in price, firstContent and type. The wallet and mail paths
 * then call PayPwd. The server's reply to PayPwd either opens PayDialog or posts the password to
 * setOrUpPayPwd, and that reply calls Pay. Pay records its payType in Paytype, and onNetJSONObject
 * uses it to choose how to finish: hand the order to WeChat, run Alipay on a worker thread and
 * report through mHandler, or toast and close.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.dialog.PayDialog;
import com.belvavex.huobabadriver.util.PayResult;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiayoukaActivity extends CommonActivity {
    @BindView(R.id.one_first_et)
    EditText one_first_et;
    @BindView(R.id.two_first_et)
    EditText two_first_et;
    @BindView(R.id.has_card_tv)
    TextView has_card_tv;
    @BindView(R.id.no_card_tv)
    TextView no_card_tv;
    @BindView(R.id.jiayouka_tips_tv)
    TextView jiayouka_tips_tv;
    @BindView(R.id.jiayouka_linear_layout)
    LinearLayout jiayouka_linear_layout;
    @BindView(R.id.tv_sure)
    TextView tv_sure;
    /**
     * Trimmed amount text from the last setData call; Pay parses it again, so it has to be text
     * that setData already accepted.
     */
    private String price;
    /**
     * Trimmed first input from the last setData call: the card number on the card path, or the
     * mailing address on the mail path.
     */
    private String firstContent;
    /**
     * Set in setData to 14 for the mail path and 15 for the card path; after setOrUpPayPwd
     * replies, it decides whether Pay sends the wallet top-up (4) or the mail request (-1).
     */
    private int type;
    private IWXAPI api;
    /**
     * Last password given to PayPwd. Empty means the checksum reply should open PayDialog;
     * non-empty means it is posted to setOrUpPayPwd and reused in the -1 request.
     */
    private String payPwd;
    /**
     * payType of the most recent Pay call, read in onNetJSONObject to pick how a
     * refuelCardTransaction reply is handled; each call overwrites it, so a reply is routed by
     * whichever Pay ran last.
     */
    private int Paytype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_jiayouka);
    }

    @Override
    public void bindView() {
        setTitle("加油卡");
        setDefineText("充值记录");
        setRightVisiable(true);
        setDefineDrawableVisibility(true);
        // onNetJSONObject sends the WeChat PayReq through this client, so it must exist before any
        // transaction reply arrives.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
    }

    @Override
    public void onDefineLisenter() {
        super.onDefineLisenter();
        // The right-side header action opens the recharge history.
        Intent Chongzhijilu = new Intent(this, RechargeRecordActivity.class);
        startActivity(Chongzhijilu);
    }

    @Override
    public void doGetDate() {

    }

    @OnClick({R.id.no_card_tv, R.id.has_card_tv, R.id.tv_sure, R.id.qianbao_fl, R.id.we_chat_fl, R.id.alipay_fl})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // Switches the form to the mail path: text input, the address label that setData tests
            // for, the payment choices hidden and tv_sure shown.
            case R.id.no_card_tv:
                one_first_et.setText("");
                one_first_et.setHint("请输入邮寄地址");
                one_first_et.setInputType(InputType.TYPE_CLASS_TEXT);
                jiayouka_tips_tv.setText("邮寄地址");
                has_card_tv.setTextColor(getResources().getColor(R.color.ashes));
                no_card_tv.setTextColor(getResources().getColor(R.color.yellows));
                jiayouka_linear_layout.setVisibility(View.GONE);
                tv_sure.setVisibility(View.VISIBLE);
                break;
            // Switches to the card path: numeric input, the card-number label, the payment choices
            // visible and tv_sure hidden; clearing one_first_et keeps an address from being
            // carried over as a card number.
            case R.id.has_card_tv:
                one_first_et.setText("");
                one_first_et.setHint("请输入充值卡号");
                one_first_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                jiayouka_tips_tv.setText("卡       号");
                has_card_tv.setTextColor(getResources().getColor(R.color.yellows));
                no_card_tv.setTextColor(getResources().getColor(R.color.ashes));

                jiayouka_linear_layout.setVisibility(View.VISIBLE);
                tv_sure.setVisibility(View.GONE);
                break;

            // tv_sure passes -1; on the card path that sends no request, and the mail path ignores
            // payType.
            case R.id.tv_sure:
                setData(-1);
                break;
            case R.id.qianbao_fl:
                setData(0);
                break;
            case R.id.we_chat_fl:
                setData(1);
                break;
            case R.id.alipay_fl:
                setData(2);
                break;
        }
    }

    /**
     * payType is -1 for tv_sure, 0 wallet, 1 WeChat, 2 Alipay; any other value validates and then
     * sends nothing.
     */
    private void setData(int payType) {
        firstContent = one_first_et.getText().toString().trim();
        price = two_first_et.getText().toString().trim();

        // The path is chosen from the label text set in onClickEvent, not from a separate flag, so
        // the two must stay in step.
        if (jiayouka_tips_tv.getText().equals("邮寄地址")) {
            type = 14;
            if (TextUtils.isEmpty(firstContent)) {
                ToastUtil.showMessageShort("邮寄地址不能为空");
                return;
            }
            // An empty password only asks the server whether one is needed; the mail request
            // itself is sent by Pay(-1) after setOrUpPayPwd replies.
            PayPwd("");
        } else {
            type = 15;
            if (TextUtils.isEmpty(firstContent)) {
                ToastUtil.showMessageShort("卡号不能为空");
                return;
            } else if (TextUtils.isEmpty(price)) {
                ToastUtil.showMessageShort("充值金额不能为空");
                return;
            }
            // This parse only rejects text such as "abc" with a toast, because the comparison
            // below would otherwise throw.
            try {
                Double.parseDouble(price);
            } catch (NumberFormatException e) {
                ToastUtil.showMessageShort("请输入正确的充值金额");
                return;
            }
            // Minimum amount check: "1.5" is rejected, while "2" and "2.00" pass.
            if (Double.valueOf(Double.parseDouble(price)) < 2) {
                ToastUtil.showMessageShort("充值金额至少2元");
                return;
            }
            // The wallet path does not call Pay here; it first checks the password, and Pay(4)
            // only runs after setOrUpPayPwd succeeds.
            if (payType == 0) {
                PayPwd("");
            }
            if (payType == 1) {
                Pay(1);
            }
            if (payType == 2) {
                Pay(2);
            }
        }
    }

    @Override
    public void okLisenger(String type, String value) {
        super.okLisenger(type, value);
        // The parameter type hides the field type; only a callback tagged "21" passes the entered
        // value on as the password.
        if (type.equals("21"))
            PayPwd(value);
    }

    /**
     * An empty password asks the server whether one exists; a non-empty one is stored in payPwd
     * for the later submit.
     */
    public void PayPwd(String password) {
        // Stored before posting so the checksum reply can tell the empty probe from a real
        // password.
        payPwd = password;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payPwd", password);
            doAtyPost("https://www.freight-app.example/api/user/payPwdChecksum", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * payType is 1 WeChat, 2 Alipay or 4 wallet for a top-up with price and card number; -1 sends
     * payPwd and the mailing address instead.
     */
    public void Pay(int payType) {
        Paytype = payType;
        try {
            // For 1, 2 and 4 the amount is parsed again from price and sent with the card number.
            if (payType != -1) {
                Double price1 = Double.parseDouble(price);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", type);
                jsonObject.put("payType", payType);
                jsonObject.put("price", price1);
                jsonObject.put("cardNumber", firstContent);
                doAtyPost("https://www.freight-app.example/api/user/refuelCardTransaction", jsonObject.toString());
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", type);
                jsonObject.put("payPwd", payPwd);
                jsonObject.put("site", firstContent);
                doAtyPost("https://www.freight-app.example/api/user/refuelCardTransaction", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject json, String requestUrl) {
        super.onNetJSONObject(json, requestUrl);
        try {
            // The transaction URL is matched with contains, the other two with equals.
            if (requestUrl.contains("https://www.freight-app.example/api/user/refuelCardTransaction")) {
                if (Paytype == 1) {
                    // Every field comes from the server reply. A missing key makes getString throw
                    // JSONException, which the outer catch prints, and no WeChat request is sent.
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
                } else if (Paytype == 2) {
                    // The reply's order string goes unchanged to payV2, which blocks until the
                    // Alipay flow ends, so it must not run on the main thread.
                    final String orderInfo = json.getString("orderStr");
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(JiayoukaActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.obj = result;
                            mHandler.sendMessage(msg);

                        }
                    };
                    // the Alipay call runs on a background thread, the result goes back through mHandler
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                } else if (Paytype == 4) {
                    ToastUtil.showMessage("支付成功");
                    finish();

                } else if (Paytype == -1) {
                    ToastUtil.showMessage("提交成功");
                    finish();
                }

            } else if (requestUrl.equals("https://www.freight-app.example/api/user/setOrUpPayPwd")) {
                // This runs once the password has been set or checked. type 15 means the card
                // path, so the wallet top-up (4) follows; otherwise the mail request (-1) follows.
                Pay(type == 15 ? 4 : -1);
            } else if (requestUrl.equals("https://www.freight-app.example/api/user/payPwdChecksum")) {
                // An empty payPwd means this reply answers the probe from setData, so the dialog
                // collects a password that comes back through okLisenger. Otherwise the entered
                // password goes to setOrUpPayPwd.
                if (TextUtils.isEmpty(payPwd)) {
                    PayDialog payDialog = new PayDialog(this, this);
                    payDialog.show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("payPwd", payPwd);
                        doAtyPost("https://www.freight-app.example/api/user/setOrUpPayPwd", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    public void onNetError(int errorCode, String requestUrl) {
        super.onNetError(errorCode, requestUrl);
        if (requestUrl.equals("https://www.freight-app.example/api/user/payPwdChecksum")) {
            // Only error 10064 on the checksum request opens ModifyPwdActivity with type 1; other
            // errors are left to the parent.
            if (errorCode == 10064) {
                startActivity(new Intent(JiayoukaActivity.this, ModifyPwdActivity.class).putExtra("type", 1));
            }

        }
    }

    /**
     * Handler() without a looper argument binds to the thread that builds the activity, the main
     * thread, so handleMessage can show toasts and call finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the Map from payV2; in this class only the pay thread sends to this
            // handler.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtil.showMessage("支付成功");
                finish();
            } else {
                ToastUtil.showMessage("支付失败");
            }
        }
    };
}
