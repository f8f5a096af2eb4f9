/*
 * Records a bank-transfer payment: the payer's bank and the electronic receipt voucher number are
 * typed in, combined with type, payType, price and msId from the launching Intent, and posted to
 * applyMember. The title bar's right-hand action, labelled in bindView, runs onDefineLisenter,
 * which calls doGetDate to validate and send.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GongduiGongActivity extends CommonActivity {
    @BindView(R.id.tv_yinhang)
    TextView tvYinhang;
    @BindView(R.id.tv_zhanghao)
    TextView tvZhanghao;
    @BindView(R.id.tv_fukuan_yinhang)
    EditText tvFukuanYinhang;
    @BindView(R.id.tv_pingzhenghao)
    EditText tvPingzhenghao;
    /**
     * The four values below are read from Intent extras in bindView; a missing extra becomes 0
     * (0.0 for price) and is sent as such.
     */
    private int type;
    private int payType;
    private double price;
    private int msId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_gongduigong);
    }

    @Override
    public void bindView() {
        setTitle("公对公支付");
        setDefineText("确定");
        setRightVisiable(true);

        type = getIntent().getIntExtra("type", 0);
        payType = getIntent().getIntExtra("payType", 0);
        price = getIntent().getDoubleExtra("price",0);
        msId = getIntent().getIntExtra("msId",0);
    }

    @Override
    public void onDefineLisenter() {
        super.onDefineLisenter();

        doGetDate();
    }

    @Override
    public void doGetDate() {
        // Both text fields must be non-empty; the first empty one shows a toast and nothing is
        // posted.
        if (TextUtils.isEmpty(tvFukuanYinhang.getText().toString())) {
            ToastUtil.showMessage("付款银行不能为空");
            return;
        }
        if (TextUtils.isEmpty(tvPingzhenghao.getText().toString())) {
            ToastUtil.showMessage("电子回单凭证号不能为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("payType", payType);
            jsonObject.put("price",price);
            // bankCard receives the text of the paying-bank field.
            jsonObject.put("bankCard",tvFukuanYinhang.getText().toString());
            jsonObject.put("transactionNumber",tvPingzhenghao.getText().toString());
            jsonObject.put("msId",msId);
            doAtyPost("https://api.freight.example/app/user/applyMember", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
