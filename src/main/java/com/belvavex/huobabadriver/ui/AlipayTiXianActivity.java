/*
 * Runs an Alipay withdrawal screen. It reads the withdrawable balance from the launching intent
 * and checks the account and amount the user typed. It then asks for confirmation in a
 * WarningDialog2. Confirming comes back through okLisenger, which posts the transfer request. The
 * server's reply shows a success message and closes the screen.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.WarningDialog2;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝提现
 */
public class AlipayTiXianActivity extends CommonActivity implements DialogLisenterBack {


    @BindView(R.id.et_alipay)
    EditText etAlipay;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_tijiao)
    TextView tvTijiao;
    /**
     * 可提现金额
     */
    private double amount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_lipaya_tixian);
    }

    @Override
    public void bindView() {
        setTitle("支付宝提现");
        // The default of 0 applies when the extra is missing, and then every entry fails: anything
        // that passes the 100 minimum is also above a balance of 0.
        amount = getIntent().getDoubleExtra("amount",0);
    }

    /**
     * Reads the fields again at send time, so it relies on onViewClicked having validated the same
     * text first. The price is sent as the raw typed string, not the parsed double.
     */
    @Override
    public void doGetDate() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", etAlipay.getText().toString());
            jsonObject.put("tradeType", 3);
            jsonObject.put("price", etMoney.getText().toString());
            doAtyPost("https://api.freight-service.example/hbb/user/transfer", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.tv_tijiao)
    public void onViewClicked() {
        if (TextUtils.isEmpty(etAlipay.getText().toString())) {
            ToastUtil.showMessage("支付宝账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(etMoney.getText().toString())) {
            ToastUtil.showMessage("提现金额不能为空");
            return;
        }
        // Text that is no number, such as a lone ".", is refused before the amount checks below.
        try {
            Double.valueOf(etMoney.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.showMessage("请输入正确的提现金额");
            return;
        }
        // Example: "50" stops here; "150" with amount 120 passes this check and stops at the next
        // one.
        if (Double.valueOf(etMoney.getText().toString()) < 100) {
            ToastUtil.showMessage("最低提现金额为100");
            return;
        }
        if (Double.valueOf(etMoney.getText().toString()) > amount){
            ToastUtil.showMessage("提现金额大于账户余额");
            return;
        }
        // Passing this activity as the listener routes the dialog's confirmation to okLisenger,
        // which is the only place the request is sent from this screen.
        WarningDialog2 warningDialog2 = new WarningDialog2(this, this);
        warningDialog2.setType(5, etAlipay.getText().toString());
        warningDialog2.show();
        warningDialog2.setCanceledOnTouchOutside(true);
    }


    /**
     * Any successful response counts as success, whatever the url, because this screen posts only
     * the transfer request.
     */
    @Override
    public void onNetJSONObject(JSONObject json, String url) {
        super.onNetJSONObject(json, url);
        ToastUtil.showMessage("支付宝提现申请成功");
        finish();
    }

    /**
     * type and value are not read; any confirmation from the dialog triggers the request.
     */
    @Override
    public void okLisenger(String type, String value) {
        doGetDate();
    }
}
