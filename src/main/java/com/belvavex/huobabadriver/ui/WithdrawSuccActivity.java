package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;

/**
 * 提现成功页面
 */
public class WithdrawSuccActivity extends CommonActivity {

    @BindView(R.id.withdraw_account_tv)
    TextView withdraw_account_tv;
    @BindView(R.id.withdraw_money_tv)
    TextView withdraw_money_tv;
    @BindView(R.id.withdraw_time_tv)
    TextView withdraw_time_tv;
    @BindView(R.id.withdraw_way_tv)
    TextView withdraw_way_tv;
    private String account;
    private String price;
    private String tradeType;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_withdraw_cashes_progess);
    }

    @Override
    public void bindView() {
        setTitle(getString(R.string.withdraw));
        try {
            account = getIntent().getStringExtra("account");
            withdraw_account_tv.setText(account);
            price = getIntent().getStringExtra("price");
            // price is the raw amount text typed on the withdrawal screen, shown with a ¥ prefix.
            withdraw_money_tv.setText("¥" + price);
            date = getIntent().getStringExtra("date");
            withdraw_time_tv.setText(date);

            tradeType = getIntent().getStringExtra("tradeType");
            // Only "2" selects WeChat; any other value, "3" included, shows Alipay. A null
            // tradeType throws here, and the catch below leaves the way label unset.
            if (tradeType.equals("2")) {
                withdraw_way_tv.setText(getString(R.string.we_chat));
            } else {
                withdraw_way_tv.setText(getString(R.string.ali_pay));
            }
        } catch (Exception e) {
            // Labels set before an exception keep their values.
            e.printStackTrace();
        }

    }

    @Override
    public void doGetDate() {

    }


    //响应点击事件
    @OnClick({R.id.i_know_btn})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.i_know_btn:
                // The class's simple name is the key handed to exitActivity, so a renamed
                // withdrawal class must still match whatever MyApplication registered.
                MyApplication.getInstance().exitActivity(WithdrawCashesActivity.class.getSimpleName());
                finish();
                break;
        }
    }



}
