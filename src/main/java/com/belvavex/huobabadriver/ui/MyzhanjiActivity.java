/*
 * Shows the driver's order count and total price. bindView sets the title and calls doGetDate,
 * which posts {"type":2} to the exploits endpoint. onNetJSONObject writes totalPrice with a 元
 * suffix and orderNum with a 单 suffix.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.belvavex.huobabadriver.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyzhanjiActivity extends CommonActivity {

    @Override public void doGetDate() {
        try {
            JSONObject jsonObject = new JSONObject();
            // put declares the checked JSONException, which is why the body sits in a try block.
            jsonObject.put("type",2);
            doAtyPost("https://www.freight-app.example/hbb/order/myExploits",jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.fragment_shouru);
    }

    @Override public void bindView() {
        setTitle("我的战绩");
        doGetDate();
    }
    @BindView(R.id.tv_order_num) TextView tvOrderNum;
    @BindView(R.id.tv_total_price) TextView tvTotalPrice;

    @Override public void onNetJSONObject(JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);
        // totalPrice is set before orderNum, so a bad orderNum still leaves the price updated. A
        // double prints with a decimal: totalPrice 150 shows "150.0元".
        try {
            tvTotalPrice.setText(jsonObject.getDouble("totalPrice")+"元");
           tvOrderNum.setText(jsonObject.getInt("orderNum")+"单");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
