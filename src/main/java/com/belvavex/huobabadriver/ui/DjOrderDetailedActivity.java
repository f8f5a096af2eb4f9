/*
 * Shows one order, loaded by the id in the launching Intent, and lets the driver move it forward,
 * cancel it, file a complaint, call or chat with the customer, and rate the customer. bindView
 * starts the first load through doGetDate. The orderInfo response fills the fields and the pathway
 * list, then queues the order status to the handler, which sets the action views for that status.
 * Button taps and dialog results, which come back through okLisenger, post to the
 * agreeOrRefuseOrder, grade or addComplain endpoints. The fields status, isCancel and
 * loadingDialog carry state from each request to its response, which then either closes the screen
 * or reloads the order.
 */
package com.belvavex.huobabadriver.ui;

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
import com.belvavex.huobabadriver.bean.EventMessage;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as the DialogLisenterBack to the cancel, complaint, score, other and
 * warning dialogs, so all of their results arrive in okLisenger, keyed by a type string.
 */
public class DjOrderDetailedActivity extends CommonActivity  implements DialogLisenterBack{
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_dingdanhao)
    TextView tvDingdanhao;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.listview)
    MyListView listview;
    @BindView(R.id.rl_orde)
    RelativeLayout rlOrde;
    @BindView(R.id.tv_quxiao)
    TextView tvQuxiao;
    @BindView(R.id.iv_liaotian)
    ImageView ivLiaoTian;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.tv_start_order)
    TextView tvStartOrder;
    @BindView(R.id.tv_piaoju)
    TextView tvPiaoju;
    @BindView(R.id.iv_details_state)
    ImageView ivDetailsState;
    @BindView(R.id.tv_tousu)
    TextView tvTousu;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    @BindView(R.id.tv_chexing)
    TextView tvChexing;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.ll_pingfen)
    LinearLayout llPingfen;
    @BindView(R.id.ratingbar)
    RatingBar ratingBar;
    /**
     * Taken from ivDetailsState's background and started when the status-8 layout is shown; the
     * other status layouts hide that image.
     */
    AnimationDrawable animation;
    @BindView(R.id.tv_orde_note)
    TextView tvOrdeNote;
    /**
     * Request code sent with the CALL_PHONE permission request; onRequestPermissionsResult
     * compares against it.
     */
    private static final int REQUEST_CALL_PHONE = 0;
    /**
     * Request code used when the app details settings screen is opened from the permission prompt.
     */
    private static final int REQUEST_APP_SETTINGS = 1;
    private MyAdapter myAdapter;
    /**
     * Set to true by the status-8 layout and back to false by the status-10 layout; it decides
     * whether onDefineLisenter opens navigation.
     */
    private boolean isClick;
    private String uid;
    private String phone;
    /**
     * Holds the status from the last order load. startOrder, okLisenger type "9" and cancel
     * overwrite it with the target status before they post, because the agreeOrRefuseOrder success
     * branch reads it to decide between finishing and reloading.
     */
    private int status;
    private String order_name;
    private String orderId;
    private int tempOrderState;
    /**
     * Set by cancel just before the cancel request is posted. The next agreeOrRefuseOrder success,
     * or a status-6 handler message, then closes the activity instead of reloading or drawing the
     * cancelled layout.
     */
    private boolean isCancel;
    /**
     * Order attributes copied from the orderInfo response; most are passed on as they are to
     * CostDetailActivity. An absent key becomes "-1", except for orderType and distance, which
     * keep their earlier value (null before any load), and Qita, which is built from
     * otherNeedList.
     */
    private String orderType, workPower, workTime, service, specification, Insure, discounts_id, carLicense, need, Qita, distance;
    /**
     * Pathway points in server order. MyAdapter is given this same list, which is cleared and
     * refilled in place on each load, so notifyDataSetChanged is enough to show the new rows.
     */
    private List<PlaceBean> pList = new ArrayList<>();
    /**
     * Position in pList used as the navigation target; each load sets it to the last point, so
     * three pathway entries give 2.
     */
    private int index = 0;
    /**
     * Set to true by the status 10, 11 and 12 layouts and handed to PiaoJuActivity.
     */
    private boolean isComplete = false;
    /**
     * Progress dialog for the start and finish posts in startOrder; it stays null until startOrder
     * first runs and is replaced on every later call.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_dj_order_details);
    }

    /**
     * Reads the order id from the Intent, attaches the pathway adapter, wires up the rating bar
     * and starts the first load. The id must be read before doGetDate, because the request sends
     * it.
     */
    @Override
    public void bindView() {
        setTitle("订单详情");
        orderId = getIntent().getStringExtra("orderId");
        myAdapter = new MyAdapter(this, 0, pList);
        listview.setAdapter(myAdapter);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // Each rating change opens a new ScoreDialog. The stars are truncated to int, so
                // 4.5 shows as 4. The second argument is the star count minus 3, also truncated:
                // 4.5 gives 1, 4 gives 1 and 1 gives -2.
                ScoreDialog dialog = new ScoreDialog(DjOrderDetailedActivity.this, DjOrderDetailedActivity.this);
                dialog.setContent("是否要给该订单用户" + (int) RatingCount + "颗星", (int) (RatingCount - 3));
                dialog.show();
            }
        });
        doGetDate();
    }

    @Override
    public void onDefineLisenter() {
        // The super call always runs first. Navigation opens only when isClick is true, and
        // targets the pathway point at index with request code 0, so its result reaches
        // onActivityResult.
        super.onDefineLisenter();
        if (isClick) {
            startActivityForResult(new Intent(this, NavigationActivity.class).putExtra("orderId", orderId).putExtra("endLat", pList.get(index).getLat()).putExtra("endLon", pList.get(index).getLog()), 0);
        }
    }

    /**
     * Requests the full order record. The orderInfo branch of onNetJSONObject handles the answer,
     * so every reload rebuilds both the fields and the visible controls. The status value 5 is
     * sent on every call, whatever the order's current status.
     */
    @Override
    public void doGetDate() {
        try {
            JSONObject object = new JSONObject();
            object.put("status", 5);
            object.put("orderId", orderId);
            doAtyPost("https://www.freight-api.example/api/order/orderInfo", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One click handler for the seven bound controls. Each branch uses fields filled by the last
     * orderInfo load, so until the first response arrives, uid, phone and the cost fields are
     * still null.
     */
    @OnClick({R.id.tv_quxiao, R.id.iv_liaotian, R.id.tv_start_order, R.id.iv_phone, R.id.tv_details, R.id.tv_piaoju, R.id.tv_tousu})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_liaotian:
                ChatActivity.navToChat(this, uid, order_name);
                break;
            case R.id.iv_phone:
                // The call branch runs only on API 23 and up, where runtime permission checks
                // apply. Without CALL_PHONE it only asks for the permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasCall = ContextCompat.checkSelfPermission(DjOrderDetailedActivity.this, permissions[0]);
                    if (hasCall != PackageManager.PERMISSION_GRANTED) {
                        startRequestPermission();
                    } else {
                        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(i);
                    }
                }
                break;
            case R.id.tv_details:
                Intent intent = new Intent(this, CostDetailActivity.class);
                intent.putExtra("orderType", orderType);
                intent.putExtra("workPower", workPower);
                intent.putExtra("workTime", workTime);
                intent.putExtra("service", service);
                intent.putExtra("specification", specification);
                intent.putExtra("need", need);
                // The ternary promotes 0 to 0.0, so the extra is always a double: a missing
                // total_distance sends 0.0, and "12.5" sends 12.5.
                intent.putExtra("distance", distance == null ? 0 : Double.parseDouble(distance));
                intent.putExtra("Insure", Insure);
                intent.putExtra("discounts_id", discounts_id);
                intent.putExtra("carLicense", carLicense);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case R.id.tv_piaoju:
                // Passes isComplete, which is true only once a 10, 11 or 12 layout has been shown,
                // together with the current status value.
                startActivity(new Intent(this, PiaoJuActivity.class).putExtra("orderId", orderId).putExtra("isComplete", isComplete).putExtra("status", status));
                break;
            case R.id.tv_quxiao:
                // The dialog is anchored to the bottom of the screen; its type 5 is the same
                // number as okLisenger's cancel branch.
                CancelOrderDialog dialog = new CancelOrderDialog(this, this);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.setType(5);
                dialog.show();
                break;
            case R.id.tv_start_order:
                // Uses the status from the last load, so the action matches the label the handler
                // gave the button: 开始驾驶 for 7 and 驾驶完成 for 8. Any other status does nothing in
                // startOrder.
                startOrder(status);
                break;
            case R.id.tv_tousu:
                ComplaintsDialog complaintsDialog = new ComplaintsDialog(this, this);
                complaintsDialog.getWindow().setGravity(Gravity.BOTTOM);
                complaintsDialog.setType(6);
                complaintsDialog.show();
                break;
        }
    }

    // 按订单状态刷新界面
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case sets the visibility of the action views for one status. A status not
            // listed here, such as 9, leaves the layout as it was.
            switch (msg.what) {
                // Status 5 hides every action control, the bottom bar and the complaint button,
                // and shows 等待用户审核 as the state text.
                case 5:
                    ivLiaoTian.setVisibility(View.GONE);
                    ivPhone.setVisibility(View.GONE);
                    tvQuxiao.setVisibility(View.GONE);
                    tvPiaoju.setVisibility(View.GONE);
                    rlOrde.setVisibility(View.GONE);
                    tvTousu.setVisibility(View.GONE);
                    tvNote.setVisibility(View.VISIBLE);
                    tvState.setText("等待用户审核");
                    ivDetailsState.setVisibility(View.GONE);
                    break;
                case 6://已取消
                    // If a cancel is pending, a status-6 message becomes a success toast and
                    // closes the screen. Otherwise the order was already cancelled when it was
                    // loaded, and it is shown greyed out. INVISIBLE keeps the bottom bar's space,
                    // while GONE in case 5 removes it.
                    if (isCancel) {
                        isCancel = false;
                        ToastUtil.showMessage("订单取消成功");
                        finish();
                    } else {
                        ivLiaoTian.setVisibility(View.GONE);
                        ivPhone.setVisibility(View.GONE);
                        tvQuxiao.setVisibility(View.GONE);
                        tvPiaoju.setVisibility(View.GONE);
                        rlOrde.setVisibility(View.INVISIBLE);
                        tvNote.setVisibility(View.VISIBLE);
                        tvState.setText("已取消");
                        ivDetailsState.setVisibility(View.GONE);
                        tvState.setTextColor(getResources().getColor(R.color.ashes));
                    }
                    break;
                case 7:
                    tvState.setText("待驾驶");
                    tvState.setTextColor(getResources().getColor(R.color.green));
                    ivLiaoTian.setVisibility(View.VISIBLE);
                    ivPhone.setVisibility(View.VISIBLE);
                    tvQuxiao.setVisibility(View.VISIBLE);
                    tvPiaoju.setVisibility(View.GONE);
                    rlOrde.setVisibility(View.VISIBLE);
                    tvStartOrder.setText("开始驾驶");
                    ivDetailsState.setVisibility(View.GONE);
                    tvNote.setVisibility(View.VISIBLE);
                    break;
                // In-progress layout: the state image plays the animlist animation, the start
                // button becomes 驾驶完成, and the right-hand title button is labelled 导航 and shown
                // while isClick enables navigation.
                case 8:
                    ivLiaoTian.setVisibility(View.VISIBLE);
                    ivPhone.setVisibility(View.VISIBLE);
                    tvPiaoju.setVisibility(View.VISIBLE);
                    rlOrde.setVisibility(View.VISIBLE);
                    tvQuxiao.setVisibility(View.GONE);
                    tvState.setText("驾驶中");
                    tvState.setTextColor(getResources().getColor(R.color.home_text));
                    tvStartOrder.setText("驾驶完成");
                    tvNote.setVisibility(View.VISIBLE);
                    ivDetailsState.setBackgroundResource(R.drawable.animlist);
                    animation = (AnimationDrawable) ivDetailsState.getBackground();
                    animation.start();
                    ivDetailsState.setVisibility(View.VISIBLE);
                    isClick = true;
                    setDefineText("导航");
                    setRightVisiable(true);
                    break;
                // Finished-driving layout. It also posts EventMessage(4, "") on the default
                // EventBus, turns navigation off and hides the right-hand button again.
                case 10:
                    isComplete = true;
                    ivDetailsState.setVisibility(View.GONE);
                    tvQuxiao.setVisibility(View.GONE);
                    tvState.setText("驾驶完成");
                    tvState.setTextColor(getResources().getColor(R.color.ashes));
                    rlOrde.setVisibility(View.INVISIBLE);
                    tvNote.setVisibility(View.VISIBLE);
                    tvPiaoju.setVisibility(View.VISIBLE);
                    tvPiaoju.setText("查看已上传票据");
                    ivPhone.setVisibility(View.GONE);
                    ivLiaoTian.setVisibility(View.GONE);
                    tvDetails.setVisibility(View.VISIBLE);
                    EventMessage message = new EventMessage(4, "");
                    EventBus.getDefault().post(message);
                    isClick = false;
                    setRightVisiable(false);
                    break;
                // Like the finished layout, but it also shows the rating row and the complaint
                // button. Status 11 is the only status in this handler that makes either of them
                // visible.
                case 11:
                    isComplete = true;
                    ivDetailsState.setVisibility(View.GONE);
                    llPingfen.setVisibility(View.VISIBLE);
                    tvQuxiao.setVisibility(View.GONE);
                    tvPiaoju.setVisibility(View.VISIBLE);
                    rlOrde.setVisibility(View.INVISIBLE);
                    ivPhone.setVisibility(View.GONE);
                    ivLiaoTian.setVisibility(View.GONE);
                    tvState.setText("待评价");
                    tvState.setTextColor(getResources().getColor(R.color.ashes));
                    tvTousu.setVisibility(View.VISIBLE);
                    tvNote.setVisibility(View.VISIBLE);
                    tvPiaoju.setText("查看已上传票据");
                    tvDetails.setVisibility(View.VISIBLE);
                    break;
                // Completed layout. Unlike 11 it hides the rating row, and it leaves the complaint
                // button's visibility as it was.
                case 12:
                    isComplete = true;
                    ivDetailsState.setVisibility(View.GONE);
                    llPingfen.setVisibility(View.GONE);
                    tvQuxiao.setVisibility(View.GONE);
                    tvPiaoju.setVisibility(View.VISIBLE);
                    rlOrde.setVisibility(View.INVISIBLE);
                    tvState.setText("已完成");
                    ivPhone.setVisibility(View.GONE);
                    ivLiaoTian.setVisibility(View.GONE);
                    tvState.setTextColor(getResources().getColor(R.color.ashes));
                    tvNote.setVisibility(View.VISIBLE);
                    tvPiaoju.setText("查看已上传票据");
                    tvDetails.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Advances the order one step: 7 (waiting to drive) posts 8, and 8 (driving) posts 10. Any
     * other status does nothing. For 10 the field is set before posting because the response
     * handler reads it to decide whether to finish or reload; 7 stays until the reload after
     * success, so a failed start is retried as a start.
     */
    public void startOrder(int status) {
        switch (status) {
            case 7:
                try {
                    JSONObject object = new JSONObject();
                    object.put("orderId", orderId);
                    object.put("status", 8);
                    doAtyPost("https://www.freight-api.example/api/order/agreeOrRefuseOrder", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is shown after the post is queued. The agreeOrRefuseOrder success
                // branch of onNetJSONObject, or onNetError for that endpoint, dismisses it.
                loadingDialog = new LoadingDialog(this, null);
                loadingDialog.show();
                break;
            case 8:
                this.status = 10;
                try {
                    JSONObject object = new JSONObject();
                    object.put("orderId", orderId);
                    object.put("status", 10);
                    doAtyPost("https://www.freight-api.example/api/order/agreeOrRefuseOrder", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialog = new LoadingDialog(this, null);
                loadingDialog.show();
                break;
        }
    }

    @Override
    public void okLisenger(String type, String content) {
        switch (type) {
            case "5"://取消订单
                if (TextUtils.isEmpty(content)) {
                    OtherDialog otherDialog = new OtherDialog(this, this);
                    otherDialog.setType("7");
                    otherDialog.show();
                } else {
                    WarningDialog2 warningDialog = new WarningDialog2(this, this);
                    warningDialog.setType(1, content);
                    warningDialog.show();
                }
                break;
            case "6":
                if (TextUtils.isEmpty(content)) {
                    OtherDialog otherDialog = new OtherDialog(this, this);
                    otherDialog.setType("8");
                    otherDialog.show();
                } else {
                    Cause(content);
                }

                break;
            case "7":
                WarningDialog2 dialog = new WarningDialog2(this, this);
                dialog.setType(1, content);
                dialog.show();
                break;
            case "8":
                Cause(content);
                break;
            // With empty content the drive is finished: status is set to 10 first, so the success
            // branch closes the screen. No loading dialog is created on this path. Non-empty
            // content is passed to cancel as the reason.
            case "9":
                if (TextUtils.isEmpty(content)) {
                    status = 10;
                    try {
                        JSONObject object = new JSONObject();
                        object.put("orderId", orderId);
                        object.put("status", 10);
                        doAtyPost("https://www.freight-api.example/api/order/agreeOrRefuseOrder", object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    cancel(content);

                }
                break;
            // content must be a whole-number string such as "4". Integer.valueOf throws
            // NumberFormatException for anything else, and the JSONException handler does not
            // catch that. The grade response arrives through onNetString, which closes the screen.
            case "4"://评价星级完成
                try {
                    JSONObject object = new JSONObject();
                    object.put("uid", uid);
                    object.put("type", 2);
                    object.put("orderId", orderId);
                    object.put("starLevel", Integer.valueOf(content));
                    doAtyPost("https://www.freight-api.example/api/order/grade", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Marks the cancel as pending and sets status to 6 before posting, so the agreeOrRefuseOrder
     * success branch closes the activity instead of reloading. The body sends cancelUser 2
     * together with the reason text.
     */
    public void cancel(String content) {
        isCancel = true;
        status = 6;
        try {
            JSONObject object = new JSONObject();
            object.put("status", status);
            object.put("orderId", orderId);
            object.put("cancel", content);
            object.put("cancelUser", 2);
            doAtyPost("https://www.freight-api.example/api/order/agreeOrRefuseOrder", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Files a complaint with the reason text and the uid from SpUtil.uid(), not the uid field
     * filled from the order. The success branch only shows a toast.
     */
    public void Cause(String content) {
        try {
            JSONObject object = new JSONObject();
            object.put("orderId", orderId);
            object.put("uid", SpUtil.uid());
            object.put("type", 2);
            object.put("cause", content);
            doAtyPost("https://www.freight-api.example/api/order/addComplain", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject result, String url) {
        super.onNetJSONObject(result, url);
        try {
            if (url.equals("https://www.freight-api.example/api/order/orderInfo")) {
                tvDate.setText(TlfxUtil.OrderDate(result.getString("crtime")));
                tvDingdanhao.setText("订单号:" + result.getString("order_id"));
                tvMoney.setText("¥" + result.getString("total_price"));
                uid = result.getString("uid");
                // status is stored before the handler message is queued, so a tap after this
                // response acts on the newly loaded status.
                status = result.getInt("status");
                phone = result.getString("order_uph");
                // "-1" is treated as no name. In that case the nickname view and order_name keep
                // their earlier value, so chat gets whatever order_name held before, which is null
                // on the first load.
                if (!result.getString("order_name").equals("-1")) {
                    order_name = result.getString("order_name");
                    tvNickname.setText(result.getString("order_name"));
                }
                if (result.has("start_crtime")) {
                    tvStartDate.setText(TlfxUtil.OrderDate(result.getString("start_crtime")));
                }
                if (result.has("uptime")) {
                    tvEndDate.setText(TlfxUtil.OrderDate(result.getString("uptime")));
                }

                // The status is queued to the handler instead of changing the views here; the rest
                // of the parsing goes on in this call.
                Message message = handler.obtainMessage();
                message.what = result.getInt("status");
                handler.sendMessage(message);
                if (result.has("order_type")) {
                    orderType = result.getString("order_type");
                }
                if (result.has("work_time")) {
                    workTime = result.getString("work_time");
                } else {
                    workTime = "-1";
                }
                if (result.has("work_power")) {
                    workPower = result.getString("work_power");
                } else {
                    workPower = "-1";
                }
                if (result.has("agency_service")) {
                    service = result.getString("agency_service");
                } else {
                    service = "-1";
                }
                if (result.has("is_insure")) {
                    Insure = result.getString("is_insure");
                } else {
                    Insure = "-1";
                }
                if (result.has("discounts_id")) {
                    discounts_id = result.getString("discounts_id");
                } else {
                    discounts_id = "-1";
                }
                if (result.has("other_need")) {
                    need = result.getString("other_need");
                } else {
                    need = "-1";
                }
                if (result.has("car_specification")) {
                    specification = result.getString("car_specification");
                } else {
                    specification = "-1";
                }
                if (result.has("car_license")) {
                    carLicense = result.getString("car_license");
                } else {
                    carLicense = "-1";
                }
                if (result.has("total_distance")) {
                    distance = result.getString("total_distance");
                }
                // Joins the list with 、, so ["a", "b", "c"] becomes "a、b、c". When otherNeedList is
                // absent or empty, Qita is not reset and keeps the value from an earlier load. A
                // null or empty Qita shows 没有其它需求.
                if (result.has("otherNeedList")) {
                    JSONArray otherNeeds = result.getJSONArray("otherNeedList");
                    for (int i = 0; i < otherNeeds.length(); i++) {
                        if (i == 0) {
                            Qita = otherNeeds.getString(i);
                        } else {
                            Qita = Qita + "、" + otherNeeds.getString(i);
                        }
                    }

                }
                if (TextUtils.isEmpty(Qita)) {
                    tvNote.setText("没有其它需求");
                } else {
                    tvNote.setText(Qita);
                }

                // car_license is read again to pick the vehicle label. Codes "1" to "10" each map
                // to one label; any other code leaves tvChexing unchanged.
                if (result.has("car_license")) {
                    switch (result.getString("car_license")) {
                        case "1":
                            tvChexing.setText("面包车");
                            break;
                        case "2":
                            tvChexing.setText("厢式货车");
                            break;
                        case "3":
                            tvChexing.setText("平板车");
                            break;
                        case "4":
                            tvChexing.setText("高栏车");
                            break;
                        case "5":
                            tvChexing.setText("码头柜车");
                            break;
                        case "6":
                            tvChexing.setText("保温车");
                            break;
                        case "7":
                            tvChexing.setText("冷藏车");
                            break;
                        case "8":
                            tvChexing.setText("自卸车");
                            break;
                        case "9":
                            tvChexing.setText("轿车手动挡");
                            break;
                        case "10":
                            tvChexing.setText("轿车自动挡");
                            break;
                    }
                }
                pList.clear();
                // pathwayList is required. If it is missing, getJSONArray throws after pList has
                // been cleared, and the adapter is not notified.
                JSONArray jsonArray = result.getJSONArray("pathwayList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    PlaceBean bean = new PlaceBean();
                    JSONObject pathway = jsonArray.getJSONObject(i);
                    bean.setLog(pathway.getDouble("lon"));
                    bean.setLat(pathway.getDouble("lat"));
                    bean.setDidian(pathway.getString("ip_site"));
                    bean.setPhone(pathway.getString("pathway_uph"));
                    bean.setName(pathway.getString("pathway_uname"));
                    bean.setState(pathway.getInt("pathway_status"));
                    bean.setPathway_id(pathway.getString("pathway_id"));
                    pList.add(bean);
                }
                index = pList.size() - 1;
                myAdapter.notifyDataSetChanged();
            } else if (url.equals("https://www.freight-api.example/api/order/agreeOrRefuseOrder")) {
                ToastUtil.showMessage("操作成功");
                // isCancel is checked before status, because cancel set status to 6. Any other
                // success closes the screen when status is 10, as set by startOrder or okLisenger
                // type "9". Otherwise it reloads, as after a successful start from 7.
                if (isCancel) {
                    ToastUtil.showMessage("订单取消成功");
                    finish();
                } else {
                    // loadingDialog is only created in startOrder; the okLisenger "9" path also
                    // reaches here with isCancel false, where none may have been created.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (status == 10) {
                        MyApplication.setIsQiangdan(true);
                        MainActivity.Notice(1);
                        finish();
                    } else {
                        doGetDate();
                    }
                }
            } else if (url.contains("https://www.freight-api.example/api/order/addComplain")) {
                ToastUtil.showMessage("投诉成功");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetError(int code, String url) {
        super.onNetError(code, url);
        if (url.equals("https://www.freight-api.example/api/order/agreeOrRefuseOrder") && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Works on the same pList instance the activity refills. Resource 0 is not used for rows,
     * because getView inflates listview_item_place itself.
     */
    class MyAdapter extends ArrayAdapter<PlaceBean> {

        private List<PlaceBean> placeList;

        public MyAdapter(Context context, int resource, List<PlaceBean> list) {
            super(context, resource, list);
            placeList = list;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled: a row is inflated and its ViewHolder stored as the tag only when
            // convertView is null; otherwise the holder is read back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.listview_item_place, null);
                viewHolder.ivState = convertView.findViewById(R.id.iv_state);
                viewHolder.tvOrigin = convertView.findViewById(R.id.tv_origin);
                viewHolder.tvName = convertView.findViewById(R.id.tv_name);
                viewHolder.tvPhone = convertView.findViewById(R.id.tv_phone);
                viewHolder.llXinxi = convertView.findViewById(R.id.ll_xinxi);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The first row gets the start icon, the last row the end icon, and the rest the
            // waypoint icon. With one row, position 0 is checked first, so it shows the start
            // icon; three rows get start, waypoint, end.
            if (position == 0) {
                viewHolder.ivState.setBackgroundResource(R.drawable.dingdan_qidian);
            } else if (position == (placeList.size() - 1)) {
                viewHolder.ivState.setBackgroundResource(R.drawable.dingdan_zhongdian);
            } else {
                viewHolder.ivState.setBackgroundResource(R.drawable.dingdan_tujindian);

            }
            // A name of "-1" marks a point without contact details: the contact block is hidden,
            // and the name and phone text are not set for that row.
            if (!getItem(position).getName().equals("-1")) {
                viewHolder.tvName.setText(getItem(position).getName().trim());
            }
            if (!getItem(position).getName().equals("-1")) {
                viewHolder.tvPhone.setText(getItem(position).getPhone().trim());
            }
            if (getItem(position).getName().equals("-1")) {
                viewHolder.llXinxi.setVisibility(View.GONE);
            } else {
                viewHolder.llXinxi.setVisibility(View.VISIBLE);
            }
            viewHolder.tvOrigin.setText(getItem(position).getDidian());
            return convertView;
        }
    }

    /**
     * Holds the row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tvOrigin;
        TextView tvName;
        TextView tvPhone;
        ImageView ivState;
        LinearLayout llXinxi;
    }

    private void startRequestPermission() {
        // The answer comes back to onRequestPermissionsResult under REQUEST_CALL_PHONE.
        ActivityCompat.requestPermissions(DjOrderDetailedActivity.this, permissions, REQUEST_CALL_PHONE);
    }

    /**
     * Only CALL_PHONE is requested; the phone click handler checks index 0.
     */
    private String[] permissions = {android.Manifest.permission.CALL_PHONE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Shows the settings prompt unless this is the CALL_PHONE request with a non-empty result
        // in which every entry is granted. A grant does not place the call; the user has to tap
        // the phone icon again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限未被全部授予时，提示用户开启权限
        if (requestCode != REQUEST_CALL_PHONE || grantResults.length <= 0 || !hasAllPermissionsGranted(grantResults)) {
            showDialogTipUserGoToAppSettting();
        }
    }

    /**
     * Returns false if any entry is PERMISSION_DENIED, and also for an empty array: [GRANTED]
     * gives true, while [] and [GRANTED, DENIED] give false.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        if (grantResults.length == 0) return false;
        return true;
    }

    private void showDialogTipUserGoToAppSettting() {
        // The dialog cannot be cancelled, so the user must pick a button: the positive one opens
        // the app's system settings page, and the negative one closes this activity.
        new AlertDialog.Builder(this)
                .setTitle(R.string.help)
                .setMessage(R.string.string_help_text)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DjOrderDetailedActivity.this.finish();
                    }
                }).setCancelable(false).show();
    }

    private void goToAppSetting() {
        // Opens the system details page for this app's package. The result returns under
        // REQUEST_APP_SETTINGS, which onActivityResult passes only to super.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_APP_SETTINGS);
    }

    private void broadcastUpdate(final String action, String pathwayId) {
        // Sends a broadcast for the given action, with the pathway id put under the extra key
        // "orderId".
        final Intent intent = new Intent(action);
        intent.putExtra("orderId", pathwayId);
        sendBroadcast(intent);
    }

    @Override
    public void onNetString(int code, String url) {
        // The grade request is handled in this string callback rather than in onNetJSONObject, and
        // its arrival closes the screen. The check uses contains, so any URL that includes the
        // grade path matches.
        super.onNetString(code, url);
        if (url.contains("https://www.freight-api.example/api/order/grade")) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the code used when opening NavigationActivity, together with result
        // code 200, is looked at here. Other results, such as a return from app settings, go only
        // to super.
        if (requestCode == 0 && resultCode == 200) {
            if (pList.size() <= index) {
                index++;
            }

        }
    }
}
