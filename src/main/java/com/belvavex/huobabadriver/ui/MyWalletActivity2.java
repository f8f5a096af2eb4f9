/*
 * Second wallet screen that reloads balances in every onResume, so figures refresh whenever the
 * driver returns from a child screen. onNetJSONObject formats the balance into tv_all_amount and
 * the income and expense into tv_shenhe, using the two-decimal pattern created in bindView. Clicks
 * open the wallet detail list, the withdrawal list, or the withdraw screen, which receives the
 * last balance as the extra "allMoney".
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity2 extends CommonActivity {

    @BindView(R.id.tv_all_amount) TextView tv_all_amount;
    @BindView(R.id.tv_shenhe) TextView tv_shenhe;

    /**
     * Pattern "0.00" always prints two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat df;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_my_wallet2);

    }

    @Override public void bindView() {
        setTitle("我的钱包");
        df = new DecimalFormat("0.00");
    }
    /**
     * Left empty because fetching happens in onResume instead.
     */
    @Override public void doGetDate() {
    }

    @Override protected void onResume() {
        super.onResume();
        doAtyPost("https://www.freight-app.example/hbb/user/driverBalance", new JSONObject().toString());
    }

    @Override public void onNetJSONObject(JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);
        try {
            // balance is required: a missing key throws and skips the rest of the block, and
            // tv_shenhe keeps its old text.
            allMoney = jsonObject.getDouble("balance");
            tv_all_amount.setText("¥" + df.format(allMoney));
            Double keTiXian = jsonObject.has("keTiXian") ? jsonObject.getDouble("keTiXian") : 0.00;
            // income and expand fall back to 0 when absent, so only balance can abort the parse.
            Double shouruMoney = jsonObject.has("income") ? jsonObject.getDouble("income") : 0.00;
            expenditure = jsonObject.has("expand") ? jsonObject.getDouble("expand") : 0.00;
            // Example: income 100 and expand 25.5 give "收入：100.00  支出：25.50".
            tv_shenhe.setText("收入：" + df.format(shouruMoney)+"  支出："+df.format(expenditure));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Boxed, so it is null until a response parses balance; that value is what tv_tixian forwards.
     */
    private Double allMoney;
    private double expenditure;

    @OnClick({ R.id.wallet_detail_rl, R.id.withdraw_detail_rl, R.id.tv_tixian }) protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.wallet_detail_rl:
                startActivity(new Intent(this, WalletDetailActivity.class));
                break;
            case R.id.withdraw_detail_rl:
                startActivity(new Intent(this, WalletListActivity.class));
                break;
            case R.id.tv_tixian:
                startActivity(new Intent(this, WithdrawCashesActivity.class).putExtra("allMoney", allMoney));
                break;
        }

    }

}
