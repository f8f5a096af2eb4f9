/*
 * Shows the driver's wallet balances and routes the driver to related screens. bindView sets the
 * title and calls doGetDate, which posts an empty JSON object to the balance endpoint.
 * onNetJSONObject then writes the withdrawable, under-audit and total figures into three text
 * views and keeps the total in amount. Taps on the three bound views open a detail list, a
 * withdrawal-type dialog anchored to the bottom, or the bank card screen. The dialog answers
 * through okLisenger, whose code picks the next screen; code "12" forwards amount, so it carries
 * whatever the last parsed response set.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.TixianTypeDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends CommonActivity implements DialogLisenterBack {

    /**
     * The request body is an empty JSON object, and the reply is handled in onNetJSONObject.
     */
    @Override
    public void doGetDate() {
        doAtyPost("https://www.freight-app.example/hbb/user/driverBalance", new JSONObject().toString());
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_my_wallet);
    }

    @Override public void bindView() {
        setTitle("我的钱包");
        doGetDate();
    }

    @BindView(R.id.tv_shenhe) TextView tvShenhe;
    @BindView(R.id.tv_ke_tixian) TextView tvKeTixian;
    @BindView(R.id.tv_all_amount) TextView tvAllAmount;
    @BindView(R.id.tv_mingxi) TextView tvMingxi;
    @BindView(R.id.tv_tixian) TextView tvTixian;
    @BindView(R.id.tv_yinhangka) TextView tvYinhangka;
    /**
     * One handler serves all three ids; any other id falls to default and is ignored.
     */
    @OnClick({ R.id.tv_mingxi, R.id.tv_tixian, R.id.tv_yinhangka }) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_mingxi:
                startActivity(new Intent(this, YueMingxiActivity.class));
                break;
            case R.id.tv_tixian:
                // Passing this as the second argument makes this activity the DialogLisenterBack
                // that later receives okLisenger.
                TixianTypeDialog tixianTypeDialog = new TixianTypeDialog(MyWalletActivity.this, this);
                Window dialogWindow = tixianTypeDialog.getWindow();
                // Gravity is set on the window before show, so the dialog first appears already
                // pinned to the bottom edge.
                dialogWindow.setGravity(Gravity.BOTTOM);
                tixianTypeDialog.show();
                tixianTypeDialog.setCanceledOnTouchOutside(true);
                break;
            case R.id.tv_yinhangka:
                startActivity(new Intent(this, BankCardAvtivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Holds the total balance from the latest successful parse and stays 0.0 until one happens.
     */
    private double amount;

    /**
     * url is not checked, so every response routed here is read as a balance payload. getDouble
     * throws JSONException for a missing or non-numeric key, and the views set before that key
     * keep their new text. For example, with "audit" missing, tvKeTixian updates, while tvShenhe,
     * tvAllAmount and amount keep their old values.
     */
    @Override public void onNetJSONObject(JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);
        try {
            tvKeTixian.setText("¥" + jsonObject.getDouble("keTiXian"));
            tvShenhe.setText("¥" + jsonObject.getDouble("audit"));
            tvAllAmount.setText("¥" + jsonObject.getDouble("balance"));

            // amount is written only after all three views succeed, so a failed parse leaves the
            // previous amount for code "12".
            amount = jsonObject.getDouble("balance");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * type carries the dialog's command code; value is ignored and "13" does nothing.
     */
    @Override public void okLisenger(String type, String value) {
        // Switching on a String throws NullPointerException for a null type; codes other than
        // these four do nothing.
        switch (type) {
            case "11":
                // "11" and "12" open the same screen; "11" sends the extra type=1, while "12"
                // sends the stored balance as amount.
                startActivity(new Intent(this, AlipayTiXianActivity.class).putExtra("type", 1));
                break;
            case "12":
                startActivity(new Intent(this, AlipayTiXianActivity.class).putExtra("amount", amount));
                break;
            case "13":

                break;
            case "14":
                startActivity(new Intent(this, WalletListActivity.class));
                break;
        }
    }
}
