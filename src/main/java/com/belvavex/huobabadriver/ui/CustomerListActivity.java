/*
 * Shows the customer service list. bindView posts an empty JSON object to getKefuBaseInfo, and
 * onNetJSONObject reads startTime, phone and endTime from the returned kefuBase object. Each of
 * the three rows opens a chat through ChatActivity.navToChat with a fixed account id and staff
 * label.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.belvavex.huobabadriver.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerListActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_customer_list);
    }

    @Override
    public void bindView() {
        setTitle("客服列表");
        doGetDate();

    }

    @Override
    public void doGetDate() {
        try {
            JSONObject jb = new JSONObject();
            doAtyPost("https://www.freight-app.example/api/manager/getKefuBaseInfo", jb.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row-to-account mapping is fixed in code; adding a row means adding its id here and a
     * matching case below.
     */
    @OnClick({R.id.customer_1_rl, R.id.customer_2_rl, R.id.customer_3_rl})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.customer_1_rl:
                ChatActivity.navToChat(CustomerListActivity.this, "b32bd70584b34ffca6d968c0d0b35704", "工号001");
                break;
            case R.id.customer_2_rl:
                ChatActivity.navToChat(CustomerListActivity.this, "b32bd70584b34ffca6d968c0d0b35706", "工号002");
                break;
            case R.id.customer_3_rl:
                ChatActivity.navToChat(CustomerListActivity.this, "b32bd70584b34ffca6d968c0d0b35707", "工号003");
                break;
        }
    }

    @Override
    public void onNetJSONObject(JSONObject result, String url) {
        super.onNetJSONObject(result, url);
        // The url check limits parsing to this endpoint's reply; a missing kefuBase or field
        // throws JSONException, which is caught and printed.
        if (url.contains("https://www.freight-app.example/api/manager/getKefuBaseInfo")) {
            try {
                JSONObject kefuBase = result.getJSONObject("kefuBase");
                String startTime = kefuBase.getString("startTime");
                String phone = kefuBase.getString("phone");
                String endTime = kefuBase.getString("endTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
