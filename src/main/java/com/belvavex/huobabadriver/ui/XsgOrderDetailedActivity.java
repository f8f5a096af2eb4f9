/*
 * Shows one order's details to the driver and moves the order through its statuses with server
 * calls. bindView reads the order id from the intent and requests the order info. onNetJSONObject
 * fills the text views and the route list from the reply, then posts the server status to the
 * handler, which shows or hides the action controls for that status. Taps and dialog callbacks
 * (okLisenger) send start, finish, cancel, complaint and grade requests. The status and isCancel
 * fields are set before a request, and the reply handler uses them to decide whether the screen
 * closes or reloads.
 */
package com.belvavex.huobabadriver.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hedgehog.ratingbar.RatingBar;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.PlaceBean;
import com.belvavex.huobabadriver.dialog.CancelOrderDialog;
import com.belvavex.huobabadriver.dialog.ComplaintsDialog;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.LoadingDialog;
import com.belvavex.huobabadriver.dialog.OtherDialog;
import com.belvavex.huobabadriver.dialog.ScoreDialog;
import com.belvavex.huobabadriver.dialog.WarningDialog2;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.belvavex.huobabadriver.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialogs built with this activity as their listener report back through okLisenger, with a string
 * type that selects the action.
 */
public class XsgOrderDetailedActivity extends CommonActivity implements DialogLisenterBack {
    @BindView(R.id.tv_dingdanhao)
    TextView tvDingdanhao;
    @BindView(R.id.iv_details_state)
    ImageView ivDetailsState;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_tousu)
    TextView tvTousu;
    @BindView(R.id.tv_fapiao)
    TextView tvFapiao;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_liaotian)
    ImageView ivLiaoTian;
    @BindView(R.id.tv_start_order)
    TextView tvStartOrder;
    @BindView(R.id.tv_orde_note)
    TextView tvOrdeNote;
    @BindView(R.id.rl_orde)
    RelativeLayout rlOrde;
    @BindView(R.id.tv_quxiao)
    TextView tvQuxiao;
    @BindView(R.id.tv_logistics)
    TextView tvLogistics;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.listview)
    MyListView listview;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_work_power)
    TextView tvWorkPower;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.ratingbar)
    RatingBar ratingBar;
    @BindView(R.id.ll_pingfen)
    LinearLayout llPingfen;
    @BindView(R.id.tv_piaoju)
    TextView tvPiaoju;
    /**
     * uid and order_name come from the order-info reply and are used for chat and grading. orderId
     * is read once from the launching intent and sent with every request.
     */
    private String uid, orderId, order_name;
    /**
     * status mirrors the server status after each load, but it is overwritten locally with 10 or 6
     * before finish and cancel requests, so the agreeOrRefuseOrder reply can tell which action it
     * answers. The other four stay 0 when the reply lacks their keys and are passed on to the cost
     * detail screen.
     */
    private int status, orderType, workPower, service, workTime;
    private MyAdapter myAdapter;
    /**
     * Set only by cancel. When it is true, an agreeOrRefuseOrder reply or a status 6 message
     * closes the screen instead of updating it.
     */
    private boolean isCancel;
    private LoadingDialog loadingDialog;
    /**
     * Set by the handler for statuses 10, 11 and 12, and passed to the receipt screen.
     */
    private boolean isComplete = false;
    /**
     * Customer phone number from order_uph, dialled through a tel: URI.
     */
    private String phone;
    /**
     * Route stops from pathwayList. The adapter holds this same list object, so it is cleared and
     * refilled in place and never replaced.
     */
    private List<PlaceBean> pList = new ArrayList<>();
    /**
     * Requested as a group in startRequestPermission.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE,
    };
    private static final int REQUEST_CALL_PHONE = 0;
    /**
     * Request code for the system settings page opened in goToAppSetting.
     */
    private static final int REQUEST_APP_SETTINGS = 1;
    /**
     * Frame animation taken from the state icon's background while the order is in progress.
     */
    AnimationDrawable animation;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5://等待用户审核
                    ivLiaoTian.setVisibility(View.GONE);
                    ivPhone.setVisibility(View.GONE);
                    tvQuxiao.setVisibility(View.GONE);
                    rlOrde.setVisibility(View.GONE);
                    tvTousu.setVisibility(View.GONE);
                    tvPiaoju.setVisibility(View.GONE);
                    ivDetailsState.setVisibility(View.GONE);
                    tvState.setText("等待用户审核");
                    break;
                case 6://订单取消
                    // A cancel started from this screen sets isCancel, so status 6 then means the
                    // cancel went through. The flag is cleared before the screen closes.
                    if (isCancel) {
                        isCancel = false;
                        ToastUtil.showMessage("订单取消成功");
                        finish();
                    } else {
                        ivLiaoTian.setVisibility(View.GONE);
                        ivPhone.setVisibility(View.GONE);
                        tvQuxiao.setVisibility(View.GONE);
                        tvPiaoju.setVisibility(View.GONE);
                        // INVISIBLE rather than GONE keeps the bottom bar's space in the layout.
                        rlOrde.setVisibility(View.INVISIBLE);
                        ivDetailsState.setVisibility(View.GONE);
                        tvState.setText("已取消");
                        tvState.setTextColor(getResources().getColor(R.color.ashes));
                    }
                    break;
                case 7://待工作
                    tvState.setText("待工作");
                    tvState.setTextColor(getResources().getColor(R.color.green));
                    ivLiaoTian.setVisibility(View.VISIBLE);
                    ivPhone.setVisibility(View.VISIBLE);
                    tvQuxiao.setVisibility(View.VISIBLE);
                    rlOrde.setVisibility(View.VISIBLE);
                    tvPiaoju.setVisibility(View.GONE);
                    ivDetailsState.setVisibility(View.GONE);
                    // In status 7 the bottom button starts work, and startOrder sends status 8 for
                    // this case.
                    tvStartOrder.setText("开始工作");
                    break;
                case 8://工作中
                    ivLiaoTian.setVisibility(View.VISIBLE);
                    ivPhone.setVisibility(View.VISIBLE);
                    rlOrde.setVisibility(View.VISIBLE);
                    tvQuxiao.setVisibility(View.GONE);
                    tvPiaoju.setVisibility(View.VISIBLE);
                    tvState.setText("工作中···");
                    tvState.setTextColor(getResources().getColor(R.color.home_text));
                    // In status 8 the same button finishes work, and startOrder sends status 10.
                    tvStartOrder.setText("工作完成");
                    tvOrdeNote.setText("订单完成后请按完成，计时结束，抢下一单");
                    // The animation list must be set as the background before getBackground can be
                    // cast to AnimationDrawable and started.
                    ivDetailsState.setBackgroundResource(R.drawable.animlist);
                    animation = (AnimationDrawable) ivDetailsState.getBackground();
                    animation.start();
                    ivDetailsState.setVisibility(View.VISIBLE);
                    break;
                case 10://已完成
                    isComplete = true;
                    ivDetailsState.setVisibility(View.GONE);
                    ivPhone.setVisibility(View.GONE);
                    ivLiaoTian.setVisibility(View.GONE);
                    rlOrde.setVisibility(View.VISIBLE);
                    tvQuxiao.setVisibility(View.GONE);
                    tvState.setText("已完成");
                    tvState.setTextColor(getResources().getColor(R.color.ashes));
                    rlOrde.setVisibility(View.GONE);
                    tvPiaoju.setVisibility(View.VISIBLE);
                    // For statuses 10, 11 and 12 the receipt button switches to viewing uploaded
                    // receipts, and isComplete tells the receipt screen that the order is done.
                    tvPiaoju.setText("查看已上传票据");
                    tvDetails.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    isComplete = true;
                    ivDetailsState.setVisibility(View.GONE);
                    // Only status 11 shows the rating bar. Changing its value opens the score
                    // dialog.
                    llPingfen.setVisibility(View.VISIBLE);
                    tvQuxiao.setVisibility(View.GONE);
                    rlOrde.setVisibility(View.INVISIBLE);
                    ivPhone.setVisibility(View.GONE);
                    ivLiaoTian.setVisibility(View.GONE);
                    tvState.setText("待评价");
                    tvState.setTextColor(getResources().getColor(R.color.ashes));
                    tvTousu.setVisibility(View.VISIBLE);
                    tvDetails.setVisibility(View.VISIBLE);
                    tvPiaoju.setVisibility(View.VISIBLE);
                    tvPiaoju.setText("查看已上传票据");
                    break;
                case 12:
                    isComplete = true;
                    ivDetailsState.setVisibility(View.GONE);
                    llPingfen.setVisibility(View.GONE);
                    tvQuxiao.setVisibility(View.GONE);
                    rlOrde.setVisibility(View.INVISIBLE);
                    ivPhone.setVisibility(View.GONE);
                    ivLiaoTian.setVisibility(View.GONE);
                    tvState.setText("已完成");
                    tvState.setTextColor(getResources().getColor(R.color.ashes));
                    tvDetails.setVisibility(View.VISIBLE);
                    tvPiaoju.setVisibility(View.VISIBLE);
                    tvPiaoju.setText("查看已上传票据");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_xsg_order_details);
    }

    @Override
    public void bindView() {
        setTitle("订单详情");
        // A missing extra leaves this null. JSONObject.put with a null value removes the key, so
        // every request would then go out without an order id.
        orderId = getIntent().getStringExtra("orderId");
        // The adapter wraps pList itself, so later clear and add calls on pList appear after
        // notifyDataSetChanged. The resource id 0 is never used because getView inflates its own
        // layout.
        myAdapter = new MyAdapter(this, 0, pList);
        listview.setAdapter(myAdapter);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                ScoreDialog dialog = new ScoreDialog(XsgOrderDetailedActivity.this, XsgOrderDetailedActivity.this);
                // The star count is truncated to an int. The second argument is that count minus
                // 3, so 5 stars gives 2 and 1 star gives -2.
                dialog.setContent("是否要给该订单用户" + (int) ratingCount + "颗星", (int) (ratingCount - 3));
                dialog.show();
            }
        });
        // The order is loaded after the adapter and listener are in place, so the reply has them
        // to fill.
        doGetDate();
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The order-info request always sends status 4 together with the order id.
            jsonObject.put("status", 4);
            jsonObject.put("orderId", orderId);
            doAtyPost("https://www.freight.example/api/order/orderInfo", jsonObject.toString());
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent and the screen stays unfilled.
            e.printStackTrace();
        }
    }

    /**
     * 点击
     */
    @OnClick({R.id.tv_quxiao, R.id.iv_liaotian, R.id.tv_tousu, R.id.iv_phone, R.id.tv_details, R.id.tv_piaoju, R.id.tv_start_order})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_order:
                // Passes the last loaded or locally set status. startOrder acts only on 7 and 8.
                startOrder(status);
                break;
            case R.id.tv_details://费用详细
                // The cost screen gets the values parsed from the last order-info reply, with 0
                // for any that were absent.
                Intent intent = new Intent(this, XsgCostDetailActivity.class);
                intent.putExtra("orderType", orderType);
                intent.putExtra("workPower", workPower);
                intent.putExtra("service", service);
                intent.putExtra("orderId", orderId);
                intent.putExtra("workTime", workTime);
                startActivity(intent);
                break;
            case R.id.iv_liaotian:
                // Chat targets the order's user id and name from the last load. Both are null
                // until the first reply arrives.
                ChatActivity.navToChat(XsgOrderDetailedActivity.this, uid, order_name);//联系顾主
                break;
            case R.id.iv_phone://拨打电话给顾主
                // Below API 23 this branch does nothing, so no call is placed on older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // No call is placed after the permission is granted, because
                        // onRequestPermissionsResult only handles refusal. The button must be
                        // tapped again.
                        startRequestPermission();
                    } else {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                    }
                }
                break;
            case R.id.tv_tousu:
                ComplaintsDialog complaintsDialog = new ComplaintsDialog(this, this);
                complaintsDialog.getWindow().setGravity(Gravity.BOTTOM);
                // The dialog type is echoed back to okLisenger as type. Type 6 routes to the
                // complaint branch there.
                complaintsDialog.setType(6);
                complaintsDialog.show();
                break;
            case R.id.tv_quxiao:
                CancelOrderDialog dialog = new CancelOrderDialog(this, this);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                // Type 5 selects the cancel branch of okLisenger, and the chosen reason arrives as
                // value.
                dialog.setType(5);
                dialog.show();
                break;
            case R.id.tv_piaoju:
                Intent piaoJuIntent = new Intent(this, PiaoJuActivity.class);
                // The receipt screen gets the order id, whether the order is complete, and the
                // current status.
                startActivity(piaoJuIntent.putExtra("orderId", orderId).putExtra("isComplete", isComplete).putExtra("status", status));
                break;
        }
    }

    /**
     * 改变订单状态 用户操作后状态
     *
     * @param status 当前状态
     */
    public void startOrder(int status) {
        // Only 7 (waiting to work) and 8 (working) send a request. Any other status does nothing.
        switch (status) {
            case 7://接单后去工作，开始此次服务
                // The field stays 7 until the reload after success, so a failed request is
                // retried as a start. The agreeOrRefuseOrder response handler closes the screen
                // for a status of 10 (set before the finish request below) and reloads otherwise.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderId", orderId);
                    jsonObject.put("status", 8);
                    doAtyPost("https://www.freight.example/api/order/agreeOrRefuseOrder", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This loading dialog is dismissed by the agreeOrRefuseOrder reply, or by
                // onNetError for the same endpoint.
                loadingDialog = new LoadingDialog(this, null);
                loadingDialog.show();
                break;
            case 8://此次服务结束
                // Setting 10 before the request lets the reply handler close the screen instead of
                // reloading.
                this.status = 10;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderId", orderId);
                    jsonObject.put("status", 10);
                    doAtyPost("https://www.freight.example/api/order/agreeOrRefuseOrder", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialog = new LoadingDialog(this, null);
                loadingDialog.show();
                break;
        }
    }

    @Override
    public void okLisenger(String type, String value) {
        // A null type would throw here, because a switch on a String calls its hashCode.
        switch (type) {
            case "4"://信用等级
            {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The grade goes to the order's uid from the last load with type 2. The
                    // complaint request sends the uid from SpUtil instead.
                    jsonObject.put("uid", uid);
                    jsonObject.put("type", 2);
                    jsonObject.put("orderId", orderId);//订单号
                    // Integer.valueOf throws NumberFormatException on a non-numeric value. That
                    // exception is not caught by the JSONException handler.
                    jsonObject.put("starLevel", Integer.valueOf(value));//几星
                    doAtyPost("https://www.freight.example/api/order/grade", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case "5"://取消订单
                // An empty reason opens OtherDialog of type "7" to collect another reason. A
                // chosen reason goes straight to a WarningDialog2 confirmation.
                if (TextUtils.isEmpty(value)) {
                    OtherDialog dialog = new OtherDialog(this, this);
                    dialog.setType("7");
                    dialog.show();
                } else {
                    WarningDialog2 dialog = new WarningDialog2(this, this);
                    dialog.setType(1, value);
                    dialog.show();
                }
                break;
            case "6"://投诉理由（必填不得为空）
                // A complaint needs a reason, so an empty one opens OtherDialog of type "8" for
                // free text instead of sending.
                if (TextUtils.isEmpty(value)) {
                    OtherDialog dialog = new OtherDialog(this, this);
                    dialog.setType("8");
                    dialog.show();
                } else Cause(value);
                break;
            case "7"://其他取消原因:
            {
                // The same confirmation step as a non-empty reason in case "5".
                WarningDialog2 dialog = new WarningDialog2(this, this);
                dialog.setType(1, value);
                dialog.show();
            }
            break;
            case "8"://其他投诉：
            {
                // Typed complaint text is sent without another empty check.
                Cause(value);
            }
            break;
            case "9"://提醒
                // An empty value from the reminder dialog finishes the order with status 10. A
                // non-empty value is treated as a cancel reason.
                if (TextUtils.isEmpty(value)) {//为空时
                    // Setting status to 10 first makes the reply handler close the screen rather
                    // than reload.
                    status = 10;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("orderId", orderId);
                        jsonObject.put("status", 10);
                        doAtyPost("https://www.freight.example/api/order/agreeOrRefuseOrder", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    cancel(value);
                }
                break;
        }
    }

    /**
     * 取消订单
     *
     * @param cancel 取消原因
     */
    public void cancel(String cancel) {
        // isCancel and status 6 are set before sending, so the agreeOrRefuseOrder reply closes the
        // screen. No loading dialog is shown for this request.
        this.isCancel = true;
        this.status = 6;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("orderId", orderId);
            jsonObject.put("cancel", cancel);
            // The reason, the order id, status 6 and cancelUser 2 are sent together.
            jsonObject.put("cancelUser", 2);//取消方
            doAtyPost("https://www.freight.example/api/order/agreeOrRefuseOrder", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 投诉
     */
    public void Cause(String cause) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);
            // Sends the uid from SpUtil, not the order's uid field, with type 2 and the cause
            // text.
            jsonObject.put("uid", SpUtil.uid());
            jsonObject.put("type", 2);
            jsonObject.put("cause", cause);
            doAtyPost("https://www.freight.example/api/order/addComplain", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据解析
     */
    @Override
    public void onNetJSONObject(JSONObject jsonObject, String urlHeader) {
        // The base class handles the reply first. The reply is then routed by comparing urlHeader
        // with each request endpoint.
        super.onNetJSONObject(jsonObject, urlHeader);
        try {
            if (urlHeader.equals("https://www.freight.example/api/order/orderInfo")) {
                // crtime, order_id, total_price, uid, status and order_uph are required. A missing
                // one throws JSONException, which skips the rest of this parse, including the
                // handler message and the route list.
                tvDate.setText(TlfxUtil.OrderDate(jsonObject.getString("crtime")));
                tvDingdanhao.setText("订单号:" + jsonObject.getString("order_id"));
                // The price is shown after the ¥ sign.
                tvMoney.setText("\u00A5" + jsonObject.getString("total_price"));
                uid = jsonObject.getString("uid");
                status = jsonObject.getInt("status");
                phone = jsonObject.getString("order_uph");
                if (jsonObject.has("order_name")) {
                    order_name = jsonObject.getString("order_name");
                    tvNickname.setText(jsonObject.getString("order_name"));
                }
                // The status-dependent view changes are queued on the handler rather than done
                // inline. obtainMessage reuses pooled Message objects.
                Message message = handler.obtainMessage();
                message.what = jsonObject.getInt("status");
                handler.sendMessage(message);
                // Optional fields are read only when present, so absent keys keep their previous
                // values, which are 0 on the first load.
                if (jsonObject.has("order_type")) {
                    orderType = jsonObject.getInt("order_type");
                }
                if (jsonObject.has("work_time")) {
                    workTime = jsonObject.getInt("work_time");
                }
                if (jsonObject.has("work_power")) {
                    workPower = jsonObject.getInt("work_power");
                    // work_power 1, 2 and 3 map to light, ordinary and heavy labour labels. Any
                    // other value leaves the label unchanged.
                    if (jsonObject.getInt("work_power") == 1) {
                        tvWorkPower.setText("轻体力劳动");
                    } else if (jsonObject.getInt("work_power") == 2) {
                        tvWorkPower.setText("一般体力劳动");
                    } else if (jsonObject.getInt("work_power") == 3) {
                        tvWorkPower.setText("重体力劳动");
                    }
                }
                if (jsonObject.has("startime")) {
                    // Empty time strings are skipped, so the date formatter never receives one.
                    if (!TextUtils.isEmpty(jsonObject.getString("startime"))) {
                        tvStartDate.setText(TlfxUtil.OrderDate(jsonObject.getString("startime")));
                    }
                }
                if (jsonObject.has("endtime")) {
                    if (!TextUtils.isEmpty(jsonObject.getString("endtime"))) {
                        tvEndDate.setText(TlfxUtil.OrderDate(jsonObject.getString("endtime")));
                    }
                }
                if (jsonObject.has("agency_service")) {
                    service = jsonObject.getInt("agency_service");
                }
                // Clearing before the loop keeps a reload from adding the stops a second time.
                // Each stop entry must carry all seven keys read below.
                pList.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("pathwayList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    PlaceBean placeBean = new PlaceBean();
                    JSONObject object = jsonArray.getJSONObject(i);
                    // setLog receives the lon value.
                    placeBean.setLog(object.getDouble("lon"));
                    placeBean.setLat(object.getDouble("lat"));
                    placeBean.setDidian(object.getString("ip_site"));
                    placeBean.setPhone(object.getString("pathway_uph"));
                    placeBean.setName(object.getString("pathway_uname"));
                    placeBean.setState(object.getInt("pathway_status"));
                    placeBean.setPathway_id(object.getString("pathway_id"));
                    pList.add(placeBean);
                }
                // Redraws the list from the refilled pList.
                myAdapter.notifyDataSetChanged();
            } else if (urlHeader.equals("https://www.freight.example/api/order/agreeOrRefuseOrder")) {//操作订单
                ToastUtil.showMessage("操作成功");
                // A cancel reply closes the screen directly, and isCancel stays set because the
                // activity is ending.
                if (isCancel) {
                    ToastUtil.showMessage("订单取消成功");
                    finish();
                } else {
                    // The status-10 path from the reminder dialog creates no loadingDialog, so
                    // there may be none to dismiss.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // 10 can only be here if it was set locally before a finish request. On that
                    // reply the app flag is set, MainActivity is notified with 1 and this screen
                    // closes. In any other case, such as after a start, the order is reloaded to
                    // show its new status.
                    if (status == 10) {
                        MyApplication.setIsQiangdan(true);
                        MainActivity.Notice(1);
                        finish();
                    } else {
                        doGetDate();
                    }
                }
            } else if (urlHeader.contains("https://www.freight.example/api/order/addComplain")) {//投诉
                ToastUtil.showMessage("投诉成功");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetError(int status, String urlHeader) {
        super.onNetError(status, urlHeader);
        // Only failures of order operations are handled here. A failed load or complaint gets only
        // the base class handling.
        if (urlHeader.equals("https://www.freight.example/api/order/agreeOrRefuseOrder")) {
            // the cancel request is sent without a loading dialog
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Adapter over pList that shows each route stop's address, plus a contact block for stops that
     * have a contact.
     */
    class MyAdapter extends ArrayAdapter<PlaceBean> {
        public MyAdapter(Context context, int textViewResourceId, List<PlaceBean> objects) {
            super(context, textViewResourceId, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row caches its views in a ViewHolder stored as the tag, and
            // a reused row gets them back from the tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.listview_item_place, null);
                holder.ivState = convertView.findViewById(R.id.iv_state);
                holder.tvOrigin = convertView.findViewById(R.id.tv_origin);
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.tvPhone = convertView.findViewById(R.id.tv_phone);
                holder.llXinxi = convertView.findViewById(R.id.ll_xinxi);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every row gets the same icon, and the stop's state value is not read here.
            holder.ivState.setBackgroundResource(R.drawable.dingdan_qidian);
            // A name of "-1" marks a stop without a contact. Its name and phone are not written
            // and the contact block is hidden. A recycled row may keep an earlier stop's text, but
            // that text stays out of view.
            if (!getItem(position).getName().equals("-1")) {
                holder.tvName.setText(getItem(position).getName().trim());
            }
            if (!getItem(position).getName().equals("-1")) {
                holder.tvPhone.setText(getItem(position).getPhone().trim());
            }
            if (getItem(position).getName().equals("-1")) {
                holder.llXinxi.setVisibility(View.GONE);
            } else {
                holder.llXinxi.setVisibility(View.VISIBLE);
            }
            // The address is set on every row, whatever the name.
            holder.tvOrigin.setText(getItem(position).getDidian());
            return convertView;
        }
    }

    /**
     * Per-row cache of looked-up views, so getView skips findViewById on reused rows.
     */
    class ViewHolder {
        ImageView ivState;
        TextView tvOrigin;
        TextView tvName;
        TextView tvPhone;
        LinearLayout llXinxi;
    }

    private void startRequestPermission() {
        // The request code must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns quietly only when the call-phone request comes back fully granted. Any other
        // request code, an empty result or a refusal shows the settings dialog.
        if (requestCode == REQUEST_CALL_PHONE
                && grantResults.length > 0
                && hasAllPermissionsGranted(grantResults)) {
            return;
        }
        showDialogTipUserGoToAppSettting();
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty array counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void showDialogTipUserGoToAppSettting() {
        // The dialog cannot be cancelled, so the user must choose between opening settings and
        // leaving this screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.help)
                .setMessage(R.string.string_help_text)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Quitting finishes the order screen itself, not only the dialog.
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        // Opens this app's details page in system settings, addressed by the package name, where
        // the permission can be granted by hand.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_APP_SETTINGS);
    }

    @Override
    public void onNetString(int status, String url) {
        super.onNetString(status, url);
        // A grade reply carries no data, so it arrives here and closes the screen.
        if (url.contains("https://www.freight.example/api/order/grade")) {
            finish();
        }
    }


}
