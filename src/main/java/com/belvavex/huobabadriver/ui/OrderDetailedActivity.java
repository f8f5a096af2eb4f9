/*
 * Shows one freight order to the driver and moves it through its loading, transport, unloading and
 * finishing states. doGetDate posts an orderInfo request on every resume, on refresh events, on
 * return from the fee screen and after each successful step. onNetJSONObject routes each reply by
 * its URL: it stores the order fields, rebuilds the stop list and sends the order status to the
 * handler, which sets labels and visibility and, through bottomEvent, the bottom buttons. The main
 * button passes the current status to startOrder, which posts the next status or marks a stop as
 * done. Cancel, complaint and finish go through dialogs that call back into okLisenger, and the
 * "导航" button opens the AMap route page.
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

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.hedgehog.ratingbar.RatingBar;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.bean.OrderDetailBean;
import com.belvavex.huobabadriver.bean.PlaceBean;
import com.belvavex.huobabadriver.dialog.CancelOrderDialog;
import com.belvavex.huobabadriver.dialog.ComplaintsDialog;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.LoadingDialog;
import com.belvavex.huobabadriver.dialog.OtherDialog;
import com.belvavex.huobabadriver.dialog.WarningDialog2;
import com.belvavex.huobabadriver.dialog.WarningDialog3;
import com.belvavex.huobabadriver.util.AppUtils;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.belvavex.huobabadriver.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 订单详情
 */
public class OrderDetailedActivity extends CommonActivity implements DialogLisenterBack, INaviInfoCallback {

    /**
     * List of stops. It is rebuilt from pathwayList in each orderInfo reply. Row 0 is drawn as the
     * start, the last row as the destination, and any rows between as waypoints.
     */
    @BindView(R.id.listview)
    MyListView listview;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_liaotian)
    ImageView ivLiaoTian;
    @BindView(R.id.rl_orde)
    RelativeLayout rlOrde;
    /**
     * Shown only for a cancelled order whose reply carried a non-empty cancel reason. Otherwise it
     * keeps its layout visibility.
     */
    @BindView(R.id.reason_ll)
    LinearLayout reason_ll;
    @BindView(R.id.tv_cancel_reason)
    TextView tv_cancel_reason;
    @BindView(R.id.tv_cost)
    TextView tvCost;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_dingdanhao)
    TextView tvDingdanhao;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_orde_note)
    TextView tvOrdeNote;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.tv_print_label)
    TextView tvPrintLabel;
    @BindView(R.id.tv_quxiao)
    TextView tvQuxiao;
    @BindView(R.id.tv_piaoju)
    TextView tvPiaoju;
    @BindView(R.id.tv_qianshoudan)
    TextView tvQianshoudan;
    @BindView(R.id.tv_tousu)
    TextView tvTousu;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    /**
     * Background animation icon. States 8, 9 and 10 show it and start the animlist animation; the
     * other handled states hide it.
     */
    @BindView(R.id.iv_details_state)
    ImageView ivDetailsState;
    /**
     * Main action button. Its label follows the status, and a tap passes the current status to
     * startOrder.
     */
    @BindView(R.id.tv_start_order)
    TextView tvStartOrder;
    /**
     * The value chosen here is kept in sore. makeSureFinishOrder refuses to finish the order while
     * it is 0.
     */
    @BindView(R.id.ratingbar)
    RatingBar ratingBar;
    @BindView(R.id.ll_pingfen)
    LinearLayout llPingfen;
    @BindView(R.id.order_pay_state_tv)
    TextView orderPayStateTv;
    @BindView(R.id.contact_way_ll)
    LinearLayout contact_way_ll;

    /**
     * Request code used when calling a stop's phone from the list. The customer phone button asks
     * with code 0 instead.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;//拨打电话权限
    /**
     * These are the two values passed to MainActivity.Notice. 0 is sent after a completed order
     * that was opened with type "1". 1 is sent after finishing or cancelling.
     */
    private static final int FRAGMENT_WEATHER = 0;
    private static final int FRAGMENT_CITY_MANAGE = 1;
    /**
     * Read from the launching intent. It is sent in every request and compared with the stored
     * "orderId" and "orderId2" preferences.
     */
    private String orderId;
    private LoadingDialog loadingDialog;
    /**
     * Launch extra. Only the value "1" changes anything: it triggers the extra event and the
     * preference clearing when status 11 is drawn.
     */
    private String type;
    /**
     * The adapter is built over this same list object. Clearing and refilling it, then calling
     * notifyDataSetChanged, updates the rows without handing the adapter a new list.
     */
    private List<PlaceBean> pList = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Position in pList of the stop being worked on. Most places recompute it as the first stop
     * whose state is -1. When no stop has that state it keeps its previous value, except in the
     * state 9 handler, which moves it to the last stop.
     */
    private int index = 0;
    /**
     * Becomes true once status 11 or 12 is drawn. It is passed to the fee and receipt screens.
     */
    private boolean isComplete = false;
    /**
     * Set by cancel(). If a status 6 is drawn while it is set, the handler shows a toast, posts
     * event 3 and closes, instead of drawing the cancelled layout. The handler then clears it.
     */
    private boolean isCancel;
    /**
     * Whole star count from the rating bar. 0 means the customer has not been rated yet.
     */
    private int sore = 0;
    private int OrderState = -1;
    /**
     * Customer uid from the orderInfo reply. Chat and the rating request use it.
     */
    private String uid;
    private String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
    private String remark;
    private String cheLiangType; //车辆类型
    private String Qita; // 其他需求
    /**
     * When their key is missing from the reply, the cost fields are set to the text "-1", and
     * CostDetailActivity receives them as is. cancelReason, isLongMileage and citycode are only
     * overwritten when their key is present.
     */
    private String workTime, workPower, service, Insure, discounts_id, need, specification, carLicense, cancelReason, isLongMileage, citycode;
    /**
     * Customer phone from order_uph. The iv_phone button dials it.
     */
    private String phone;
    /**
     * Taken from pathway_num, or -1 when the reply lacks that key.
     */
    private Integer pathway_num;
    private String order_name;
    /**
     * Taken from total_distance. It stays null until a reply carries that key, and is passed to
     * CostDetailActivity.
     */
    private Double distance;
    /**
     * Only tradeType 5 together with orderPayState 0 shows "货到付款". Every other combination shows
     * "已付款".
     */
    private int tradeType;
    private int orderPayState; //货到付款支付状态，0为未支付
    /**
     * Used in states 9 and 10. 0 clears tvCost, 1 shows that other fees are pending, and 2 shows
     * that they are paid; any other value leaves the text as it was.
     */
    private int orderNoteStatus;
    private String orderType;
    private double totalDistance;
    private OrderDetailBean orderDetailBean;
    /**
     * Gates onDefineLisenter. States 7 to 10 set it to true and status 11 sets it back to false.
     */
    private boolean isClick;
    /**
     * Order status from the latest orderInfo reply. Confirming the finish ("66") sets it to 11 and
     * onNetError may roll it back. It drives startOrder, the cancel dialog, the navigation branch
     * and row hiding in the adapter.
     */
    private int status;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Waiting for customer review: contact icons, the order row and the cost note are
                // hidden. bottomEvent has no branch for 5, so the bottom buttons keep their
                // current visibility.
                case 5://未审核
                    ivLiaoTian.setVisibility(View.GONE);
                    ivPhone.setVisibility(View.GONE);
                    rlOrde.setVisibility(View.GONE);
                    tvCost.setVisibility(View.GONE);
                    tvState.setText("等待用户审核");
                    ivDetailsState.setVisibility(View.GONE);
                    bottomEvent(msg.what);
                    break;
                case 6://取消了
                    // The navigation button is hidden in both branches.
                    setRightVisiable(false);
                    if (isCancel) {
                        isCancel = false;
                        ToastUtil.showMessage("订单取消成功");
                        EventMessage message = new EventMessage(3, "");
                        EventBus.getDefault().post(message);
                        finish();
                    } else {
                        ivLiaoTian.setVisibility(View.GONE);
                        ivPhone.setVisibility(View.GONE);
                        // INVISIBLE keeps the order row's space in the layout, where GONE would
                        // collapse it.
                        rlOrde.setVisibility(View.INVISIBLE);
                        tvCost.setVisibility(View.GONE);
                        orderPayStateTv.setVisibility(View.GONE);
                        contact_way_ll.setVisibility(View.GONE);
                        tvState.setText("已取消");
                        bottomEvent(msg.what);
                        if (!TextUtils.isEmpty(cancelReason)) {
                            reason_ll.setVisibility(View.VISIBLE);
                            tv_cancel_reason.setText(cancelReason);
                        }
                        ivDetailsState.setVisibility(View.GONE);
                        tvState.setTextColor(getResources().getColor(R.color.ashes));
                    }
                    break;
                case 7://待装货
                    tvState.setText("待装货");
                    tvState.setTextColor(getResources().getColor(R.color.green));
                    ivLiaoTian.setVisibility(View.VISIBLE);
                    ivPhone.setVisibility(View.VISIBLE);
                    rlOrde.setVisibility(View.VISIBLE);
                    ivDetailsState.setVisibility(View.GONE);
                    orderPayStateTv.setVisibility(View.VISIBLE);
                    bottomEvent(msg.what);
                    // Payment label rule, repeated unchanged in states 8, 9 and 10.
                    if (tradeType == 5) {
                        if (orderPayState == 0) {
                            orderPayStateTv.setText("货到付款");
                        } else {
                            orderPayStateTv.setText("已付款");
                        }
                    } else {
                        orderPayStateTv.setText("已付款");
                    }
                    // isLongMileage is only set when the reply contains that key, so it may be
                    // null here and in case 8; only "true" counts as a long-mileage order.
                    if ("true".equals(isLongMileage)) {
                        tvCost.setText("");
                    } else {
                        tvCost.setText("请告知客户如若产生高速费、停车费、过桥过路费、搬运费、超时费，由客户支付");
                    }
                    tvStartOrder.setText("开始装货");
                    // isClick together with the visible "导航" button lets a tap on it run
                    // onDefineLisenter.
                    isClick = true;
                    setDefineText("导航");
                    setRightVisiable(true);
                    setDefineDrawableVisibility(true);
                    // tvCost is not made visible again in this branch. After a cancelled or
                    // finished layout hid it, only its text changes.
                    tvOrdeNote.setText("按开始装货，计时开始");
                    break;
                case 8://装货中
                    ivLiaoTian.setVisibility(View.VISIBLE);
                    ivPhone.setVisibility(View.VISIBLE);
                    rlOrde.setVisibility(View.VISIBLE);
                    orderPayStateTv.setVisibility(View.VISIBLE);
                    bottomEvent(msg.what);
                    if (tradeType == 5) {
                        if (orderPayState == 0) {
                            orderPayStateTv.setText("货到付款");
                        } else {
                            orderPayStateTv.setText("已付款");
                        }
                    } else {
                        orderPayStateTv.setText("已付款");
                    }
                    if ("true".equals(isLongMileage)) {
                        tvCost.setText("请提醒用户搬运费由用户支付");
                    } else {
                        tvCost.setText("请告知客户如若产生高速费、停车费、过桥过路费、搬运费、超时费，由客户支付");
                    }
                    tvState.setText("装货中");
                    tvState.setTextColor(getResources().getColor(R.color.home_text));
                    tvStartOrder.setText("装货完成");
                    ivDetailsState.setBackgroundResource(R.drawable.animlist);
                    animation = (AnimationDrawable) ivDetailsState.getBackground();
                    animation.start();
                    ivDetailsState.setVisibility(View.VISIBLE);
                    tvOrdeNote.setText("按装货完成，订单将开始运送");
                    isClick = true;
                    setDefineText("导航");
                    setRightVisiable(true);
                    setDefineDrawableVisibility(true);
                    // On entering state 8, the stop at index (0 unless an earlier step moved it)
                    // is marked pathwayStatus 3 if it is still -1. The upPathwayStatus reply calls
                    // doGetDate again. That redraws state 8, and no request is sent once the
                    // server returns that stop with another state.
                    if (pList.get(index).getState() == -1) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("pathwayStatus", 3);
                            jsonObject.put("pathwayId", pList.get(index).getPathway_id());
                            doAtyPost("https://www.freight.example/api/order/upPathwayStatus", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 9://运送中
                    isClick = true;
                    setDefineText("导航");
                    setRightVisiable(true);
                    setDefineDrawableVisibility(true);
                    orderPayStateTv.setVisibility(View.VISIBLE);
                    bottomEvent(msg.what);
                    if (tradeType == 5) {
                        if (orderPayState == 0) {
                            orderPayStateTv.setText("货到付款");
                        } else {
                            orderPayStateTv.setText("已付款");
                        }
                    } else {
                        orderPayStateTv.setText("已付款");
                    }
                    if (orderNoteStatus == 0) {
                        tvCost.setText("");
                    } else if (orderNoteStatus == 1) {
                        tvCost.setText("有其它费用待支付");
                    } else if (orderNoteStatus == 2) {
                        tvCost.setText("其它费用已支付");
                    }
                    tvState.setText("运送中");
                    tvState.setTextColor(getResources().getColor(R.color.home_text));
                    ivDetailsState.setBackgroundResource(R.drawable.animlist);
                    animation = (AnimationDrawable) ivDetailsState.getBackground();
                    animation.start();
                    ivDetailsState.setVisibility(View.VISIBLE);
                    // Example: states [3, -1, -1] stop at i = 1, so index is 1. States [3, 3, 3]
                    // never break, so index ends at 2, the last stop.
                    for (int i = 0; i < pList.size(); i++) {
                        if (pList.get(i).getState() == -1) {
                            //第一个未完成的途经点就是当前所在的位置
                            index = i;
                            break;
                        } else {
                            index = pList.size() - 1;
                        }
                    }
                    // The last stop means unloading is next; any earlier stop means a mid-route
                    // stop. Example: with three stops, index 1 gives "中途装卸货完成" and index 2 gives
                    // "开始卸货".
                    if (index == pList.size() - 1) {
                        tvStartOrder.setText("开始卸货");
                        tvOrdeNote.setText("收款后按开始卸货");
                    } else {
                        tvOrdeNote.setText("按装卸货完成保存途经点时间");
                        tvStartOrder.setText("中途装卸货完成");
                    }
                    break;
                case 10://卸货中
                    isClick = true;
                    // During unloading the navigation button is hidden, but the rating row is
                    // shown because finishing needs a rating.
                    setRightVisiable(false);
                    orderPayStateTv.setVisibility(View.VISIBLE);
                    llPingfen.setVisibility(View.VISIBLE);
                    bottomEvent(msg.what);
                    if (tradeType == 5) {
                        if (orderPayState == 0) {
                            orderPayStateTv.setText("货到付款");
                        } else {
                            orderPayStateTv.setText("已付款");
                        }
                    } else {
                        orderPayStateTv.setText("已付款");
                    }
                    if (orderNoteStatus == 0) {
                        tvCost.setText("");
                    } else if (orderNoteStatus == 1) {
                        tvCost.setText("有其它费用待支付");
                    } else if (orderNoteStatus == 2) {
                        tvCost.setText("其它费用已支付");
                    }
                    tvOrdeNote.setText("卸货后请按订单完成，抢下一单");
                    tvStartOrder.setText("订单完成");
                    tvState.setText("卸货中");
                    tvState.setTextColor(getResources().getColor(R.color.home_text));
                    ivDetailsState.setBackgroundResource(R.drawable.animlist);
                    animation = (AnimationDrawable) ivDetailsState.getBackground();
                    animation.start();
                    ivDetailsState.setVisibility(View.VISIBLE);
                    break;
                case 11://已完结
                    // From here the fee and receipt screens are opened with isComplete true.
                    isComplete = true;
                    ivPhone.setVisibility(View.GONE);
                    ivLiaoTian.setVisibility(View.GONE);
                    rlOrde.setVisibility(View.INVISIBLE);
                    tvCost.setVisibility(View.GONE);
                    ivDetailsState.setVisibility(View.GONE);
                    orderPayStateTv.setVisibility(View.GONE);
                    llPingfen.setVisibility(View.GONE);
                    contact_way_ll.setVisibility(View.GONE);
                    bottomEvent(msg.what);
                    tvState.setText("已完成");
                    tvPiaoju.setText("查看其它费用");
                    tvQianshoudan.setText("查看签收单");
                    tvState.setTextColor(getResources().getColor(R.color.ashes));
                    // Only an order opened with type "1" posts event 4, releases the stored order
                    // ids and calls MainActivity.Notice.
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("1")) {
                            EventMessage message = new EventMessage(4, "");
                            EventBus.getDefault().post(message);
                            // Each stored id is cleared only when it equals this order, so another
                            // stored order is left untouched.
                            if (PreferenceUtils.getString("orderId").equals(orderId)) {
                                PreferenceUtils.putString("orderId", "");
                            }
                            if (PreferenceUtils.getString("orderId2").equals(orderId)) {
                                PreferenceUtils.putString("orderId2", "");
                            }
                            MainActivity.Notice(FRAGMENT_WEATHER);
                        }
                    }
                    isClick = false;
                    setRightVisiable(false);
                    break;
                case 12://已完成
                    // Same finished layout as status 11, but with no event, preference clearing or
                    // navigation change.
                    isComplete = true;
                    ivPhone.setVisibility(View.GONE);
                    ivLiaoTian.setVisibility(View.GONE);
                    llPingfen.setVisibility(View.GONE);
                    rlOrde.setVisibility(View.INVISIBLE);
                    tvCost.setVisibility(View.GONE);
                    ivDetailsState.setVisibility(View.GONE);
                    orderPayStateTv.setVisibility(View.GONE);
                    contact_way_ll.setVisibility(View.GONE);
                    bottomEvent(msg.what);
                    tvState.setTextColor(getResources().getColor(R.color.ashes));
                    tvState.setText("已完成");
                    tvPiaoju.setText("查看其它费用");
                    tvQianshoudan.setText("查看签收单");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * True between onResume and onPause. It limits event 115 refreshes to a visible screen.
     */
    private boolean iSResume = false;
    /**
     * The last started animation. States 8, 9 and 10 replace it each time they are drawn.
     */
    AnimationDrawable animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_order_details);

    }

    @Override
    public void bindView() {
        setTitle("订单详情");
        try {
            // Either extra may be null. type is checked with isEmpty before use, while orderId is
            // sent in requests as it is.
            orderId = getIntent().getStringExtra("orderId");
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resource 0 is never used for inflating, because getView inflates listview_item_place
        // itself.
        myAdapter = new MyAdapter(this, 0, pList);
        listview.setAdapter(myAdapter);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The float rating is truncated to a whole number; for example, 3.5 stars is
                // stored as 3.
                sore = (int) ratingCount;
            }
        });

    }

    @Override
    public void onDefineLisenter() {
        super.onDefineLisenter();
        if (isClick) {
            // Before loading, the route goes only to the first unfinished stop. With no start
            // given, the navigation page supplies the current position.
            if (status == 7) {//去装货的导航
                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i).getState() == -1) {
                        index = i;
                        break;
                    }
                }
                LogUtil.e("index:" + index);

                // PlaceBean keeps longitude in getLog, filled from the reply's "lon".
                LatLng endLatlng = new LatLng(pList.get(index).getLat(), pList.get(index).getLog());

                Poi end = new Poi(pList.get(index).getDidian(), endLatlng, "");

                AmapNaviPage.getInstance().showRouteActivity(this, new AmapNaviParams(null, null, end, AmapNaviType.DRIVER), this);

            } else {
                // States 8 to 10 route from the stored position through every unfinished middle
                // stop to the last stop.
                List<Poi> wayPoiList = new ArrayList<>();
                wayPoiList.clear();
                //起点为当前位置
                // With no position stored yet (it is cleared at launch), the start is left to
                // the navigation page, which takes the current location as in state 7.
                Poi start = null;
                if (!TextUtils.isEmpty(SpUtil.lat())) {
                    double startLat = Double.valueOf(SpUtil.lat());
                    double startLon = Double.valueOf(SpUtil.lon());
                    LatLng startLatlng = new LatLng(startLat, startLon);
                    start = new Poi("我的位置", startLatlng, "");
                }

                //途经点
                for (int i = 0; i < pList.size(); i++) {
                    PlaceBean place = pList.get(i);
                    // Example: four stops with states [3, -1, -1, -1] add stops 1 and 2 as
                    // waypoints. Stop 3 is the end whatever its state.
                    if (place.getState() == -1 && pList.size() - 1 != i) { //未完成且不是终点的途经点
                        LatLng wayLatlng = new LatLng(place.getLat(), place.getLog());
                        Poi wayPoi = new Poi(place.getDidian(), wayLatlng, "");
                        wayPoiList.add(wayPoi);
                    }
                }
                //终点
                LatLng endLatlng = new LatLng(pList.get(pList.size() - 1).getLat(), pList.get(pList.size() - 1).getLog());
                // The end is always the last stop in the list, whether or not it is finished.
                Poi end = new Poi(pList.get(pList.size() - 1).getDidian(), endLatlng, "");

                //传入起终点信息，途经点信息和导航方式开始导航
                AmapNaviPage.getInstance().showRouteActivity(this, new AmapNaviParams(start, wayPoiList, end, AmapNaviType.DRIVER), this);
            }
        }
    }

    @Override
    public void doGetDate() {
        //获取订单详情
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 2);
            jsonObject.put("orderId", orderId);
            doAtyPost("https://www.freight.example/api/order/orderInfo", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_details, R.id.iv_liaotian, R.id.iv_phone, R.id.tv_tousu, R.id.tv_quxiao, R.id.tv_start_order, R.id.tv_print_label, R.id.tv_piaoju, R.id.tv_qianshoudan})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_liaotian:
                ChatActivity.navToChat(this, uid, order_name);
                break;
            case R.id.iv_phone:
                // Below API 23 (M) this branch is skipped, so a tap on the phone icon places no
                // call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // 申请拨打电话权限
                        startRequestPermission();
                    } else {
                        // ACTION_CALL dials at once. When the permission is missing, only the
                        // request is made, and after it is granted the driver must tap again.
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_tousu://投诉
                // Type 6 makes the chosen complaint come back to okLisenger as "6".
                ComplaintsDialog complaintsDialog = new ComplaintsDialog(this, this);
                complaintsDialog.getWindow().setGravity(Gravity.BOTTOM);
                complaintsDialog.setType(6);
                complaintsDialog.show();
                break;
            case R.id.tv_quxiao://取消
                // The dialog receives the current status. Type 5 makes the chosen reason come back
                // as "5".
                CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(this, this, status);
                cancelOrderDialog.getWindow().setGravity(Gravity.BOTTOM);
                cancelOrderDialog.setType(5);
                cancelOrderDialog.show();
                break;
            case R.id.tv_start_order://开始装货 / 装货完成 ／运送中 变化／取消
                startOrder(status);
                break;
            case R.id.tv_print_label://标签打印
                // Passes the bean parsed from the last orderInfo reply. Before the first reply it
                // is null.
                startActivity(new Intent(this, OrderDetailBeforePrintLabelActivity.class).putExtra("order_detail", orderDetailBean));
                break;
            case R.id.tv_piaoju://其它费用
                // Request code 400 makes onActivityResult reload the order when this screen
                // returns.
                startActivityForResult(new Intent(this, PiaoJuActivity.class).putExtra("orderId", orderId).putExtra("isComplete", isComplete).putExtra("status", status), 400);
                break;
            case R.id.tv_qianshoudan://去签收单
                startActivity(new Intent(this, QianShouDanActivity.class).putExtra("orderId", orderId).putExtra("isComplete", isComplete).putExtra("status", status));
                break;
            case R.id.tv_details://费用明细
                // Missing cost fields reach CostDetailActivity as the text "-1" set in the
                // orderInfo branch.
                Intent intent = new Intent(this, CostDetailActivity.class);
                intent.putExtra("orderType", orderType);
                intent.putExtra("workPower", workPower);
                intent.putExtra("workTime", workTime);
                intent.putExtra("service", service);
                intent.putExtra("specification", specification);
                intent.putExtra("need", need);
                intent.putExtra("distance", distance);
                intent.putExtra("Insure", Insure);
                intent.putExtra("discounts_id", discounts_id);
                intent.putExtra("carLicense", carLicense);
                intent.putExtra("citycode", citycode);
                intent.putExtra("orderId", orderId);
                intent.putExtra("pathway_num", pathway_num);
                startActivity(intent);
                break;
        }
    }

    /**
     * Turns the current status into the next server step. Statuses without a case, such as 5, 6,
     * 11 and 12, do nothing. Each request's reply reloads the order, and that reload sets the new
     * status.
     */
    public void startOrder(int state) {
        switch (state) {
            case 7://开始装货
                // status is not advanced here: the orderInfo refresh after success sets it, so a
                // request that fails leaves status at 7 and the same button retries 7→8.
                //同意订单或拒绝订单
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderId", orderId);
                    jsonObject.put("status", 8);
                    doAtyPost("https://www.freight.example/api/order/agreeOrRefuseOrder", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialog = new LoadingDialog(this, null);
                loadingDialog.show();
                break;
            // Loading is finished, so the order moves to transport (9). A loading dialog stays up
            // until the reply or an error.
            case 8://装货完毕
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderId", orderId);
                    jsonObject.put("status", 9);
                    doAtyPost("https://www.freight.example/api/order/agreeOrRefuseOrder", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialog = new LoadingDialog(this, null);
                loadingDialog.show();
                break;

            case 9://运送中
                //修改信息点状态
                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i).getState() == -1) {
                        index = i;
                        break;
                    }
                }
                if (index == (pList.size() - 1)) {//到终点完成订单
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
                } else {//修改 中间运送点
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("pathwayStatus", 3);
                        jsonObject.put("pathwayId", pList.get(index).getPathway_id());
                        doAtyPost("https://www.freight.example/api/order/upPathwayStatus", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 10: //卸货中 点击完结
                // index is refreshed here, but makeSureFinishOrder does not read it.
                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i).getState() == -1) {
                        index = i;
                        break;
                    }
                }
                makeSureFinishOrder();


                break;


        }

    }

    /***
     * 在点击确定订单完结时，检查一下是否有签收单，没有签收单不能完结订单
     */
    public void makeSureFinishOrder() {
        if (sore == 0) {
            ToastUtil.show(this, "请给用户评分");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);
            jsonObject.put("type", "3");
            doAtyPost("https://www.freight.example/api/order/checkOrderNote", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void okLisenger(String msg, String tag) {
        switch (msg) {
            case "4"://评分
                // tag must hold the star count as decimal text for Integer.valueOf.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", uid);
                    jsonObject.put("type", 2);
                    jsonObject.put("orderId", orderId);
                    jsonObject.put("starLevel", Integer.valueOf(tag));
                    doAtyPost("https://www.freight.example/api/order/grade", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "5"://取消原因
                // An empty reason opens the free-text dialog (type "7"). A chosen reason goes to a
                // confirmation dialog that shows it.
                if (TextUtils.isEmpty(tag)) {
                    OtherDialog otherDialog = new OtherDialog(this, this);
                    otherDialog.setType("7");
                    otherDialog.show();
                } else {
                    WarningDialog2 dialog = new WarningDialog2(this, this);
                    dialog.setType(1, tag);
                    dialog.show();
                }
                break;
            case "6"://投诉原因
                // An empty complaint opens the free-text dialog (type "8"). A chosen complaint is
                // sent at once.
                if (TextUtils.isEmpty(tag)) {
                    OtherDialog otherDialog = new OtherDialog(this, this);
                    otherDialog.setType("8");
                    otherDialog.show();
                } else {
                    Cause(tag);
                }

                break;
            case "7"://其它取消原因
                WarningDialog2 dialog = new WarningDialog2(this, this);
                dialog.setType(1, tag);
                dialog.show();
                break;
            case "8"://其它投诉原因
                Cause(tag);
                break;
            case "9"://确认取消
                // An empty confirmed reason sends nothing.
                if (!TextUtils.isEmpty(tag)) {
                    cancel(tag);
                }
                break;
            case "66":
                //确定完结订单
                status = 11;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderId", orderId);
                    jsonObject.put("status", status);
                    // starLevel is the rating minus 3; for example, 5 stars sends 2 and 1 star
                    // sends -2.
                    jsonObject.put("starLevel", sore - 3);
                    doAtyPost("https://www.freight.example/api/order/agreeOrRefuseOrder", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialog = new LoadingDialog(this, null);
                loadingDialog.show();
                break;
            case "55":
                // Opened without a request code, so the return relies on onResume to reload the
                // order.
                startActivity(new Intent(this, PiaoJuActivity.class).putExtra("orderId", orderId).putExtra("isComplete", isComplete).putExtra("status", status));
                break;
        }
    }

    /**
     * Sends the reason with cancelUser 2. The cancelOrder branch of onNetJSONObject handles the
     * reply.
     */
    public void cancel(String msg) {
//        取消订单
        isCancel = true;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);
            jsonObject.put("cancel", msg);
            jsonObject.put("cancelUser", 2);
            doAtyPost("https://www.freight.example/api/order/cancelOrder", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The complaint carries the logged-in user's uid from SpUtil, not the customer uid used for
     * rating, with type 2.
     */
    public void Cause(String tag) {
//        添加投诉信息
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);
            jsonObject.put("uid", SpUtil.uid());
            jsonObject.put("type", 2);
            jsonObject.put("cause", tag);
            doAtyPost("https://www.freight.example/api/order/addComplain", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNetJSONObject(JSONObject jsonObject, String url) {
        // The request URL picks the branch. A JSONException anywhere skips the rest of that
        // branch, including the handler message and the list rebuild.
        super.onNetJSONObject(jsonObject, url);
        try {
            // The request URL routes each reply to its handler.
            if (url.equals("https://www.freight.example/api/order/orderInfo")) {//订单详情
                // The whole reply is also parsed into a bean, which the label printing screen
                // receives.
                orderDetailBean = JSON.parseObject(jsonObject.toString(), OrderDetailBean.class);

                tvDate.setText(TlfxUtil.OrderDate(jsonObject.getString("crtime")));
                tvDingdanhao.setText("订单号:" + jsonObject.getString("order_id"));
                // Without driver_get_price the amount text keeps its previous value.
                if (jsonObject.has("driver_get_price")) {
                    tvMoney.setText("¥" + jsonObject.optDouble("driver_get_price"));
                }

                uid = jsonObject.getString("uid");//客户的uid
                // getInt throws when status is missing, which skips the rest of this branch.
                status = jsonObject.getInt("status"); //订单状态
                if (jsonObject.has("order_name")) {
                    order_name = jsonObject.getString("order_name");
                    tvNickname.setText(jsonObject.getString("order_name"));
                }
                if (jsonObject.has("orderNoteStatus")) {
                    orderNoteStatus = jsonObject.getInt("orderNoteStatus");
                }
                if (jsonObject.has("totalDistance")) {
                    totalDistance = jsonObject.getDouble("total_distance");
                }

                if (jsonObject.has("order_type")) {
                    orderType = jsonObject.getString("order_type");
                }
                // Each missing cost key becomes the text "-1", so CostDetailActivity receives text
                // for these fields. On a repeated reply, the value from the previous reply is
                // overwritten.
                if (jsonObject.has("work_time")) {
                    workTime = jsonObject.getString("work_time");
                } else {
                    workTime = "-1";
                }
                if (jsonObject.has("work_power")) {
                    workPower = jsonObject.getString("work_power");
                } else {
                    workPower = "-1";
                }
                if (jsonObject.has("agency_service")) {
                    service = jsonObject.getString("agency_service");
                } else {
                    service = "-1";
                }
                if (jsonObject.has("is_insure")) {
                    Insure = jsonObject.getString("is_insure");
                } else {
                    Insure = "-1";
                }
                if (jsonObject.has("discount_id")) {
                    discounts_id = jsonObject.getString("discount_id");
                } else {
                    discounts_id = "-1";
                }
                if (jsonObject.has("other_need")) {
                    need = jsonObject.getString("other_need");
                } else {
                    need = "-1";
                }
                if (jsonObject.has("pathway_num")) {//路线数量
                    pathway_num = jsonObject.optInt("pathway_num");
                } else {
                    pathway_num = -1;
                }
                if (jsonObject.has("car_specification")) {
                    specification = jsonObject.getString("car_specification");
                } else {
                    specification = "-1";
                }
                if (jsonObject.has("total_distance")) {
                    distance = jsonObject.getDouble("total_distance");
                }
                if (jsonObject.has("car_license")) {
                    carLicense = jsonObject.getString("car_license");
                } else {
                    carLicense = "-1";
                }

                if (jsonObject.has("order_uph")) {
                    phone = jsonObject.getString("order_uph");
                }
                if (jsonObject.has("cancel")) {
                    cancelReason = jsonObject.getString("cancel");
                }
                if (jsonObject.has("delivery_status")) {
                    orderPayState = jsonObject.getInt("delivery_status");
                }
                if (jsonObject.has("trade_type")) {//5为货到付款
                    tradeType = jsonObject.getInt("trade_type");
                }
                if (jsonObject.has("citycode")) {
                    citycode = jsonObject.getString("citycode");
                }
                if (jsonObject.has("isLongMileage")) {
                    isLongMileage = jsonObject.getString("isLongMileage");
                }
                if (jsonObject.has("remark")) {
                    remark = jsonObject.optString("remark");
                }


                //车辆类型
                switch (jsonObject.getInt("order_type")) {
                    case 1:
                        cheLiangType = "面包车";
                        break;
                    case 2:
                    case 3:
                        cheLiangType = "厢式货车";
                        break;
                    case 4:
                        cheLiangType = "平板车";
                        break;
                    case 5:
                        cheLiangType = "高栏车";
                        break;
                    case 6:
                        cheLiangType = "码头柜车";
                        break;
                    case 7:
                        cheLiangType = "保温车";
                        break;
                    case 8:
                        cheLiangType = "冷藏车";
                        break;
                    case 9:
                        cheLiangType = "自卸车";
                        break;
                    case 10:
                        cheLiangType = "叉车";
                        break;
                    case 11:
                        cheLiangType = "吊车";
                        break;
                }
                // Qita is rebuilt from scratch on every orderInfo reply, from index 0 of
                // otherNeedList, so a remark is appended only once.
                Qita = "";
                if (jsonObject.has("otherNeedList")) { //其它需求
                    JSONArray jsonArray = jsonObject.getJSONArray("otherNeedList");
                    // Needs are joined with "、"; for example, ["A", "B"] gives "A、B".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (i == 0) {
                            Qita = jsonArray.getString(i);
                        } else {
                            Qita = Qita + "、" + jsonArray.getString(i);
                        }

                    }
                }

                // Examples: no needs and no remark give "无其它需求". "A" with remark "R" gives
                // "A，备注：R". A remark only gives "，备注：R". Needs only stay as the joined list.
                if (TextUtils.isEmpty(Qita) && TextUtils.isEmpty(remark)) {
                    Qita = "无其它需求";
                } else if (!TextUtils.isEmpty(Qita) && !TextUtils.isEmpty(remark)) {
                    Qita = Qita + "，备注：" + remark;
                } else if (TextUtils.isEmpty(Qita) && !TextUtils.isEmpty(remark)) {
                    Qita = "，备注：" + remark;
                }

                // Example: car_load "1.5", type 1 and Qita "A" show "1.5吨面包车  A".
                tvNote.setText(jsonObject.getString("car_load") + "吨" + cheLiangType + "  " + Qita);
                // Sent before pList is refilled below. If both run on the main thread, the handler
                // reads the refilled list (see the handler).
                Message message = handler.obtainMessage();
                message.what = jsonObject.getInt("status");
                handler.sendMessage(message);


                //更改列表状态
                pList.clear();
                // pathwayList and every stop field except uptime are required. A missing one stops
                // the rebuild partway, with pList holding only the stops read so far.
                JSONArray jsonArray = jsonObject.getJSONArray("pathwayList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    PlaceBean bean = new PlaceBean();
                    JSONObject object = jsonArray.getJSONObject(i);
                    bean.setLog(object.getDouble("lon"));
                    bean.setLat(object.getDouble("lat"));
                    bean.setDidian(object.getString("ip_site"));
                    bean.setPhone(object.getString("pathway_uph"));
                    bean.setName(object.getString("pathway_uname"));
                    bean.setState(object.getInt("pathway_status"));
                    bean.setPathway_id(object.getString("pathway_id"));
                    // A stop without uptime gets "-1", and the adapter then leaves its date text
                    // unset.
                    if (object.has("uptime")) {
                        bean.setDate(object.getString("uptime"));
                    } else {
                        bean.setDate("-1");
                    }
                    pList.add(bean);
                }
                myAdapter.notifyDataSetChanged();
            } else if (url.equals("https://www.freight.example/api/order/agreeOrRefuseOrder")) {//同意订单或拒绝订单
                // A step succeeded. Its loading dialog, if any, is closed.
                ToastUtil.showMessage("操作成功");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // status is 11 only after the finish was confirmed with "66". Any other step
                // reloads the order so the handler draws the new state.
                if (status == 11) {
                    ToastUtil.showMessage("操作成功");
                    finish();
                    MainActivity.Notice(FRAGMENT_CITY_MANAGE);
                } else {
                    doGetDate();
                }
            } else if (url.equals("https://www.freight.example/api/order/cancelOrder")) {//取消订单
                ToastUtil.showMessage("订单取消成功");
                // Each stored id is released only when it equals this order, as in the status 11
                // handler.
                if (PreferenceUtils.getString("orderId").equals(orderId)) {
                    PreferenceUtils.putString("orderId", "");
                }
                if (PreferenceUtils.getString("orderId2").equals(orderId)) {
                    PreferenceUtils.putString("orderId2", "");
                }

                // Event 3 is also posted by the handler's cancel branch.
                EventMessage message = new EventMessage(3, "");
                EventBus.getDefault().post(message);
                MainActivity.Notice(FRAGMENT_CITY_MANAGE);
                finish();
            } else if (url.contains("https://www.freight.example/api/order/addComplain")) {//添加投诉信息
                ToastUtil.showMessage("投诉成功");
            } else if (url.equals("https://www.freight.example/api/order/upPathwayStatus")) {//修改信息点状态
                ToastUtil.showMessage("操作成功");
                // A stop update reloads the order, so the handler recomputes index and the button
                // label.
                if (status == 11) {
                    finish();
                } else {
                    doGetDate();
                }

            } else if (url.equals("https://www.freight.example/api/order/checkOrderNote")) {//检查是否传签收单

                // The order can only be finished when the checkOrderNote reply holds a non-empty
                // "list" array. Confirming WarningDialog3 then comes back through okLisenger as "66",
                // which sends status 11.
                if (!TextUtils.isEmpty(jsonObject.optString("list")) && jsonObject.getJSONArray("list").length() > 0) {
                    WarningDialog3 dialog = new WarningDialog3(this, this);
                    dialog.setType(6, "");
                    dialog.show();

                } else {
                    ToastUtil.show(this, "请上传货物签收单");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetError(int errorCode, String url) {
        super.onNetError(errorCode, url);
        // The loading dialog is closed for any error code.
        if (url.equals("https://www.freight.example/api/order/agreeOrRefuseOrder")) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Rolls status back to the state before the failed request, for these error codes
            // only, so the same button can retry the same transition. Example: a failed 10→11
            // request with code 401 resets status to 10. startOrder leaves status unchanged.
            if (status == 10 && (errorCode == 10073 || errorCode == 401 || errorCode == 10067)) {//装完调用
                status = 9;
            }
            // Status 11 here comes from the "66" confirmation in okLisenger, which sets it before
            // posting.
            if (status == 11 && (errorCode == 10073 || errorCode == 10067 || errorCode == 401)) {//点击完结调用
                status = 10;
            }


        }
    }

    /***
     * 底部事件
     *
     * @param type 订单状态
     */
    private void bottomEvent(int type) {
        // Each branch below sets the print, cancel, fee, receipt and complaint buttons together
        // for its states. Status 5 matches no branch, and the buttons keep their visibility.
        if (type == 6) {//处理已取消的状态
            tvPrintLabel.setVisibility(View.GONE);
            tvQuxiao.setVisibility(View.GONE);
            tvPiaoju.setVisibility(View.GONE);
            tvQianshoudan.setVisibility(View.GONE);
            tvTousu.setVisibility(View.GONE);
        }
        if (type == 7 || type == 8) {
            //待装货 装货中 底部显示取消 标签打印
            tvPrintLabel.setVisibility(View.VISIBLE);
            tvQuxiao.setVisibility(View.VISIBLE);
            tvPiaoju.setVisibility(View.GONE);
            tvQianshoudan.setVisibility(View.GONE);
            tvTousu.setVisibility(View.GONE);
        }
        if (type == 9) {
            //运送中
            tvPiaoju.setVisibility(View.VISIBLE);
            tvTousu.setVisibility(View.VISIBLE);
            tvPrintLabel.setVisibility(View.GONE);
            tvQuxiao.setVisibility(View.GONE);
            tvQianshoudan.setVisibility(View.GONE);

        }
        if (type == 10) {
            tvPrintLabel.setVisibility(View.GONE);
            tvQuxiao.setVisibility(View.GONE);
            //卸货中  票据 签收单 和投诉
            tvPiaoju.setVisibility(View.VISIBLE);
            tvQianshoudan.setVisibility(View.VISIBLE);
            tvTousu.setVisibility(View.VISIBLE);
        }
        if (type == 11 || type == 12) {
            //已完成
            tvPrintLabel.setVisibility(View.GONE);
            tvQuxiao.setVisibility(View.GONE);
            //已完成  票据 和签收单
            tvPiaoju.setVisibility(View.VISIBLE);
            tvQianshoudan.setVisibility(View.VISIBLE);
            tvTousu.setVisibility(View.GONE);
        }

    }


    /***
     * 请求拨打电话权限
     */
    private void startRequestPermission() {
        // Uses request code 0; a stop's phone asks with code 1. onRequestPermissionsResult
        // accepts both as a possible grant.
        ActivityCompat.requestPermissions(this, permissions, 0);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant does not place the call. The driver taps the phone again, and then permission is
        // present.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 0 (customer phone) and 1 (a stop's phone) are the call permission requests; any
        // other code, or a denial, opens the settings prompt.
        if ((requestCode != 0 && requestCode != MY_PERMISSIONS_REQUEST_CALL_PHONE) || grantResults.length <= 0 || !hasAllPermissionsGranted(grantResults)) {
            // 提示用户去app设置界面打开权限
            showDialogTipUserGoToAppSettting();
        }
    }

    /**
     * 检查是否拥有指定的所有权限
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty result array counts as not granted.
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

    /**
     * 显示提示对话框
     */
    private void showDialogTipUserGoToAppSettting() {
        // The dialog cannot be dismissed by tapping outside or back. "quit" closes this screen and
        // "settings" opens the app's details page.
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
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 1 gets no handling in onActivityResult. On return, the reload comes from
        // onResume.
        startActivityForResult(intent, 1);
    }

    /**
     * Draws one stop per row. Contact details and the call action depend on the stop data and on
     * the activity's status.
     */
    class MyAdapter extends ArrayAdapter<PlaceBean> {
        private List<PlaceBean> list;

        public MyAdapter(Context context, int resource, List<PlaceBean> objects) {
            super(context, resource, objects);
            // Keeps the list so getView can tell which row is the last one.
            list = objects;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View v;
            // A new row inflates the item layout and caches its views in a ViewHolder tag. A
            // recycled row reuses them.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                v = View.inflate(getContext(), R.layout.listview_item_place, null);
                viewHolder.ivState = v.findViewById(R.id.iv_state);
                viewHolder.tvOrigin = v.findViewById(R.id.tv_origin);
                viewHolder.tvName = v.findViewById(R.id.tv_name);
                viewHolder.tvPhone = v.findViewById(R.id.tv_phone);
                viewHolder.tvDate = v.findViewById(R.id.tv_date);
                viewHolder.llXinxi = v.findViewById(R.id.ll_xinxi);
                viewHolder.call_tv = v.findViewById(R.id.call_tv);
                v.setTag(viewHolder);
            } else {
                v = convertView;
                viewHolder = (ViewHolder) v.getTag();
            }
            // Example: with three stops, rows 0, 1 and 2 get the start, waypoint and end icons. A
            // single stop is drawn only as a start.
            if (position == 0) {//起点、终点、途经点使用不同背景
                viewHolder.ivState.setBackgroundResource(R.drawable.dingdan_qidian);
            } else if (position == (list.size() - 1)) {
                viewHolder.ivState.setBackgroundResource(R.drawable.dingdan_zhongdian);
            } else {
                viewHolder.ivState.setBackgroundResource(R.drawable.dingdan_tujindian);
            }

            // Empty text and the "-1" text both mean no contact name was given.
            if (!TextUtils.isEmpty(getItem(position).getName()) && !getItem(position).getName().equals("-1")) {
                viewHolder.tvName.setText(getItem(position).getName().trim());
            } else {
                viewHolder.tvName.setText("未填写");
            }
            // A phone is shown with its contact block and call label only when it is present and
            // not "-1".
            if (!TextUtils.isEmpty(getItem(position).getPhone()) && !getItem(position).getPhone().equals("-1")) {
                viewHolder.tvPhone.setText(getItem(position).getPhone().trim());
                viewHolder.llXinxi.setVisibility(View.VISIBLE); //显示联系人的布局
                viewHolder.call_tv.setVisibility(View.VISIBLE); //显示联系人的布局
            } else {
                viewHolder.llXinxi.setVisibility(View.GONE);//隐去联系人的布局
                viewHolder.call_tv.setVisibility(View.GONE);//隐去联系人的布局
            }
            // A date of "-1" means the stop has no update time, so no time is written for it.
            if (!getItem(position).getDate().equals("-1")) {
                viewHolder.tvDate.setText(TlfxUtil.Tujingdian(getItem(position).getDate()));
            }
            // Uses the activity's status. Cancelled (6) and finished (11 and up) orders hide the
            // stop's contact details.
            if (status == 6 || status >= 11) {//已取消或已完结的 隐去拨打电话号码
                viewHolder.tvPhone.setVisibility(View.GONE);
                viewHolder.tvName.setVisibility(View.GONE);
                viewHolder.call_tv.setVisibility(View.GONE);//隐去联系人的布局
            }

            // The number is captured from the row's text when it is drawn, and the click listener
            // dials that value.
            final String phone = viewHolder.tvPhone.getText().toString();
            viewHolder.tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                    //进行权限请求
                    if (ActivityCompat.checkSelfPermission(OrderDetailedActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        //是否应该显示请求权限的解释
                        if (ActivityCompat.shouldShowRequestPermissionRationale(OrderDetailedActivity.this, Manifest.permission.CALL_PHONE)) {
                            ToastUtil.showMessageShort("请开启电话权限！");
                            //跳转到应用详情手动开启
                            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(settingsIntent);
                            return;
                        }
                        //请求权限
                        ActivityCompat.requestPermissions(OrderDetailedActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        return;
                    } else {
                        startActivity(intent);
                    }
                }
            });
            viewHolder.tvOrigin.setText(getItem(position).getDidian());
            return v;
        }

        class ViewHolder {
            ImageView ivState;
            TextView tvOrigin, tvDate;
            TextView tvName, tvPhone;
            LinearLayout llXinxi; //联系人细节
            TextView call_tv;

        }
    }

    @Override
    protected void onResume() {
        // Each return to the screen starts GPS setup and reloads the order. The reload also draws
        // the status.
        super.onResume();
        AppUtils.initGPS(this);
        doGetDate();
        iSResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        iSResume = false;
    }

    /***
     * 响应
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPostingEvent(EventMessage eventMessage) {
        // Event -1 always reloads the order. Event 115 reloads it only while the screen is
        // resumed.
        if (eventMessage.getType() == -1) { //刷新数据
            doGetDate();
        }
        if (eventMessage.getType() == 115 && iSResume) { //刷新数据
            doGetDate();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fee screen's request code 400 reloads the order here.
        if (requestCode == 400) {
            doGetDate();
        }
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination(boolean notEnd) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviView() {
        // Returns null, so no custom view is supplied to the navigation page.
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }
}
