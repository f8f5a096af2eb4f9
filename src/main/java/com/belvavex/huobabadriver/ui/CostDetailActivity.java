/*
 * Shows a driver's cost breakdown for one order. bindView sets up the list and adapter, copies the
 * order parameters from the launching Intent into fields, and calls doGetDate, which turns them
 * into a JSON request and posts it. The reply is handled in onNetJSONObject, which rebuilds the
 * shared noteInfoBeanList row by row, sets the total, and refreshes the adapter. The list object
 * is created once and is only cleared and refilled, so the adapter built in bindView always sees
 * the current rows. The title-bar action set up in bindView opens WangYeActivity.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.NoteInfoAdapter;
import com.belvavex.huobabadriver.bean.NoteInfoBean;
import com.belvavex.huobabadriver.util.NumUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CostDetailActivity extends CommonActivity {

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.cost_detail_tips_tv)
    TextView cost_detail_tips_tv;
    /**
     * The same instance is handed to mAdapter, so it must be cleared and refilled rather than
     * replaced.
     */
    private List<NoteInfoBean> noteInfoBeanList;
    private NoteInfoAdapter mAdapter;
    private DecimalFormat df;
    /**
     * Order parameters copied from the Intent; for most of them "-1" (or -1 for pathway_num) marks
     * a value that was not chosen and is sent as an empty string.
     */
    private String orderType;
    private String workTime;
    private String workPower;
    private Double distance;
    private String specification;
    private String Insure;
    private String need;
    private String service;
    private String discounts_id;
    private String carLicense;
    private String citycode;
    private String orderId;
    private int pathway_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_cost_detail);
    }

    @Override
    public void bindView() {
        setTitle("费用明细");
        setDefineText("收费标准");
        setRightVisiable(true);
        df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.FLOOR);
        noteInfoBeanList = new ArrayList<>();
        mAdapter = new NoteInfoAdapter(this, noteInfoBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        // Every string extra compared in doGetDate must be present: a null one makes its equals
        // call throw, this catch prints it, and no request is sent.
        try {
            orderType = getIntent().getStringExtra("orderType");
            workTime = getIntent().getStringExtra("workTime");
            workPower = getIntent().getStringExtra("workPower");
            // A missing distance defaults to 0, and a missing pathway count to -1, which is the
            // marker doGetDate treats as not given.
            distance = getIntent().getDoubleExtra("distance", 0);
            specification = getIntent().getStringExtra("specification");
            Insure = getIntent().getStringExtra("Insure");
            need = getIntent().getStringExtra("need");
            service = getIntent().getStringExtra("service");
            discounts_id = getIntent().getStringExtra("discounts_id");
            carLicense = getIntent().getStringExtra("carLicense");
            citycode = getIntent().getStringExtra("citycode");
            orderId = getIntent().getStringExtra("orderId");
            pathway_num = getIntent().getIntExtra("pathway_num", -1);
            doGetDate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDefineLisenter() {
        super.onDefineLisenter();
        startActivity(new Intent(this, WangYeActivity.class).putExtra("type", 6));
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject jb = new JSONObject();
            jb.put("orderType", orderType);
            // The same NumUtil.double2Decimal conversion is used for the mileage row in
            // onNetJSONObject, so the sent and shown distances match.
            jb.put("totalDistance", NumUtil.double2Decimal(distance));
            // Each optional field maps the "-1" marker to an empty string, so the server receives
            // the key with no value instead of the marker.
            if (specification.equals("-1")) {
                jb.put("carSpecification", "");
            } else {
                jb.put("carSpecification", specification);
            }
            if (workPower.equals("-1")) {
                jb.put("workPower", "");
            } else {
                jb.put("workPower", workPower);
            }
            // pathway_num is an int, so its marker is compared numerically; a real count such as 2
            // is put as a number, not a string.
            if (pathway_num == -1) {
                jb.put("pathwayNum", "");
            } else {
                jb.put("pathwayNum", pathway_num);
            }
            if (workTime.equals("-1")) {
                jb.put("workTime", "");
            } else {
                jb.put("workTime", workTime);
            }
            if (Insure.equals("-1")) {
                jb.put("isInsure", "");
            } else {
                jb.put("isInsure", Insure);
            }
            if (need.equals("-1")) {
                jb.put("otherNeed", "");
            } else {
                jb.put("otherNeed", need);
            }
            if (service.equals("-1")) {
                jb.put("agencyService", "");
            } else {
                jb.put("agencyService", service);
            }
            if (discounts_id.equals("-1")) {
                jb.put("discountsId", "");
            } else {
                jb.put("discountsId", discounts_id);
            }
            if (carLicense.equals("-1")) {
                jb.put("carLicense", "");
            } else {
                jb.put("carLicense", carLicense);
            }
            jb.put("citycode", citycode);
            jb.put("orderId", orderId);
            // The reply is not read here; it arrives in onNetJSONObject.
            doAtyPost("https://www.freight-app.example/api/order/costBreakdown", jb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject result, String url) {
        super.onNetJSONObject(result, url);
        try {
            // These six fields are read without has checks; the start-price row is always added,
            // and only surplusMil decides whether the over-mileage row appears.
            Double surplusMil = result.optDouble("surplusMil");//超出多少里程
            Double startingMileage = result.optDouble("startingMileage");//多少公里起步价
            Double startingPrice = result.optDouble("startingPrice");//起步价金额
            Double beyondPrice = result.optDouble("beyondPrice");//每公里多少元
            Double surplusPrice = result.optDouble("surplusPrice");//超出里程费用
            Double driverGetPrice = result.optDouble("driverGetPrice");//司机实得金额

            // The total is shown as Double.toString output with no formatting, so 123.0 appears as
            // "123.0".
            tvPrice.setText("" + driverGetPrice);
            // Clearing first keeps a repeated reply from appending a second copy of every row.
            noteInfoBeanList.clear();
            noteInfoBeanList.add(new NoteInfoBean("总里程", Double.valueOf(NumUtil.double2Decimal(distance))));
            noteInfoBeanList.add(new NoteInfoBean("起步价(" + startingMileage + "公里)", startingPrice));
            // The over-mileage price is the server's surplusPrice, not computed here; the label
            // only quotes the factors, e.g. 3.0 km beyond at 2.5 per km.
            if (surplusMil != 0) {
                noteInfoBeanList.add(new NoteInfoBean("超出里程(超出" + surplusMil + "公里*" + beyondPrice + "元)", surplusPrice));
            }
            // Each extra charge is added only when present and non-zero, so a zero fee leaves no
            // row.
            if (result.has("tempPrice") && result.optDouble("tempPrice") != 0) {
                NoteInfoBean temporaryPrice = new NoteInfoBean();
                temporaryPrice.setNote_name("临时调价");
                temporaryPrice.setNote_price(result.optDouble("tempPrice"));
                noteInfoBeanList.add(temporaryPrice);
            }
            if (result.has("bsdPrice") && result.optDouble("bsdPrice") != 0) {
                NoteInfoBean longPrice = new NoteInfoBean();
                longPrice.setNote_name("长途费");
                longPrice.setNote_price(result.optDouble("bsdPrice"));
                noteInfoBeanList.add(longPrice);
            }
            /** 其他需求费用 */
            if (result.has("needNameList")) {
                JSONArray needNameList = result.getJSONArray("needNameList");
                if (needNameList.length() > 0) {
                    for (int i = 0; i < needNameList.length(); i++) {
                        // An entry is kept only if it is non-null and has a non-zero price; its
                        // name comes from needName and its price is parsed from the price string.
                        if (needNameList.getJSONObject(i) != null && needNameList.getJSONObject(i).has("price") && needNameList.getJSONObject(i).optDouble("price") != 0) {
                            NoteInfoBean needBean = new NoteInfoBean();
                            needBean.setNote_name(needNameList.getJSONObject(i).optString("needName"));
                            needBean.setNote_price(Double.valueOf(needNameList.getJSONObject(i).optString("price")));
                            noteInfoBeanList.add(needBean);
                        }
                    }
                }
            }
            /** 途经点费用 */
            if (result.has("pathwayNum") && result.has("pathWayPointPrice")) {
                int pathwayNum = result.getInt("pathwayNum");
                Double pathWayPointPrice = result.getDouble("pathWayPointPrice");
                // The waypoint total is computed locally: 2 waypoints at 15.0 give the label
                // 途经点2*15.0 and a price of 30.0.
                if (pathwayNum != 0 && pathWayPointPrice != 0) {
                    NoteInfoBean waypointPrice = new NoteInfoBean();
                    waypointPrice.setNote_name("途经点" + pathwayNum + "*" + pathWayPointPrice);
                    waypointPrice.setNote_price(pathwayNum * pathWayPointPrice);
                    noteInfoBeanList.add(waypointPrice);
                }
            }
            // Deductions are stored as negated values, so a platform fee of 5.0 becomes a row of
            // -5.0; orderNoteList rows are the exception and keep the sign the server sends.
            if (result.has("driverPlaPrice") && result.optDouble("driverPlaPrice") != 0) {
                NoteInfoBean platformCost = new NoteInfoBean();
                platformCost.setNote_name("平台维护费");
                platformCost.setNote_price(-result.optDouble("driverPlaPrice"));
                noteInfoBeanList.add(platformCost);
            }
            if (result.has("orderGenFee") && result.optDouble("orderGenFee") != 0) {
                NoteInfoBean orderGenFee = new NoteInfoBean();
                orderGenFee.setNote_name("订单推广费");
                orderGenFee.setNote_price(-result.optDouble("orderGenFee"));
                noteInfoBeanList.add(orderGenFee);
            }
            if (result.has("orderNoteList")) {
                JSONArray orderNoteList = result.getJSONArray("orderNoteList");
                if (orderNoteList.length() > 0) {
                    // fastjson maps each note object onto NoteInfoBean by field name and appends
                    // them in server order, between the fee deductions and the voucher.
                    noteInfoBeanList.addAll(JSON.parseArray(orderNoteList.toString(), NoteInfoBean.class));
                }
            }
            if (result.has("discountPrice") && result.optDouble("discountPrice") != 0) {
                NoteInfoBean coupon = new NoteInfoBean();
                coupon.setNote_name("代金券");
                coupon.setNote_price(-result.optDouble("discountPrice"));
                noteInfoBeanList.add(coupon);
            }
            if (result.has("driverTaxesPrice") && result.optDouble("driverTaxesPrice") != 0) {
                NoteInfoBean driverTaxesPrice = new NoteInfoBean();
                driverTaxesPrice.setNote_name("税金");
                driverTaxesPrice.setNote_price(-result.optDouble("driverTaxesPrice"));
                noteInfoBeanList.add(driverTaxesPrice);
            }

            // One refresh after all rows are added, since every row goes into the list the adapter
            // already holds.
            mAdapter.notifyDataSetChanged();

            // Only the exact string "true" hides the tip; any other value shows it, and an absent
            // key leaves its visibility unchanged.
            if (result.has("isLongMileage")) {
                if (result.getString("isLongMileage").equals("true")) {
                    cost_detail_tips_tv.setVisibility(View.GONE);
                } else {
                    cost_detail_tips_tv.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
