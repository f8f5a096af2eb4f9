/*
 * Cost breakdown screen that reads orderType, workPower, service, workTime and orderId from the
 * intent and shows the hours straight away. It then posts orderType, orderId, workPower and
 * agencyService to the costBreakdown endpoint. The reply's workPower, agencyServicePrice and price
 * are shown as yuan amounts through df. The title bar's right button opens WangYeActivity with
 * type 6 for the fee standards.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.belvavex.huobabadriver.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 费用明细页面
 */

public class XsgCostDetailActivity extends CommonActivity {

    @BindView(R.id.tv_work_time)
    TextView tvWorkTime;
    @BindView(R.id.tv_work_power)
    TextView tvWorkPower;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Each int extra defaults to -1 when the intent does not carry it.
     */
    private int orderType;
    private int workPower;
    private int service;
    private int workTime;
    private String orderId;
    private DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_xsg_cost_detail);
    }

    @Override
    public void bindView() {
        setTitle("费用明细");
        setRightVisiable(true);
        setDefineText("收费标准");
        // Amounts are shown with two decimal places and rounded down, for example 12.349 is shown
        // as "12.34".
        df = new DecimalFormat("0.00");
        // df must be set here before the reply arrives, because onNetJSONObject formats with it.
        df.setRoundingMode(RoundingMode.FLOOR);
        orderType = getIntent().getIntExtra("orderType", -1);
        workPower = getIntent().getIntExtra("workPower", -1);
        service = getIntent().getIntExtra("service", -1);
        workTime = getIntent().getIntExtra("workTime", -1);
        orderId = getIntent().getStringExtra("orderId");

        // workTime is shown as given, so a missing extra shows "-1个小时".
        tvWorkTime.setText(workTime+"个小时");
        doGetDate();
    }

    @Override
    public void onDefineLisenter() {
        super.onDefineLisenter();
        //收费标准
        startActivity(new Intent(this, WangYeActivity.class).putExtra("type", 6));
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject postParams = new JSONObject();
            postParams.put("orderType", orderType);
            postParams.put("orderId", orderId);
            postParams.put("workPower", workPower);
            // A service of -1 is sent as an empty string, while orderType and workPower are sent
            // even when they are -1.
            if (service == -1) {
                postParams.put("agencyService", "");
            } else {
                postParams.put("agencyService", service);
            }
            String url = "https://www.freight-app.example/api/order/costBreakdown";
            doAtyPost(url, postParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);
        try {
            // All three keys are required; the first missing one throws, and the labels after it
            // stay unset.
            tvWorkPower.setText(df.format(jsonObject.getDouble("workPower")) + "元");
            tvService.setText(df.format(jsonObject.getDouble("agencyServicePrice")) + "元");
            tvPrice.setText(df.format(jsonObject.getDouble("price")) + "元");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
