/*
 * Drives the driver's home screen: it shows a list of pushed orders to grab or, while the driver
 * rests, a paged information list, and switches between them from the robOrder value the server
 * returns. Every server reply comes back through onFragmentJSONObject or onFragmentError, which
 * dispatch on the request URL and update the shared lists, the adapters and the static mRobOrder.
 * Lifecycle callbacks, clicks and EventBus messages all feed the same few requests: driverHome
 * reads the state, userLoginStauts changes it, findPushOrders fetches orders and informationList
 * fetches pages. setState maps most state changes onto the toggle, labels, indicators and visible
 * list. initData creates both adapters and the rest-list listeners, and replies check for a null
 * adapter where one may not exist yet.
 */
package com.belvavex.huobabadriver.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenliu.versionchecklib.core.AllenChecker;
import com.allenliu.versionchecklib.core.VersionParams;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.QiangdanAdapter;
import com.belvavex.huobabadriver.adapter.XiuxiAdapter;
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.bean.QiangdanBean;
import com.belvavex.huobabadriver.bean.XiuxiBean;
import com.belvavex.huobabadriver.bean.ZiXunBean;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.HuiChengCheDialog;
import com.belvavex.huobabadriver.dialog.UpdateService;
import com.belvavex.huobabadriver.ui.CashDepositActivity;
import com.belvavex.huobabadriver.ui.CustomVersionDialogActivity;
import com.belvavex.huobabadriver.ui.HuiChengCheActivity;
import com.belvavex.huobabadriver.ui.RegisteredActivity;
import com.belvavex.huobabadriver.ui.SelectActivity;
import com.belvavex.huobabadriver.util.AppUtils;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.PushUtil;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the two header text views itself, and is passed to HuiChengCheDialog as
 * its DialogLisenterBack.
 */
public class HomeFragment extends CommonFragment implements DialogLisenterBack, View.OnClickListener {
    /**
     * View references bound once in onCreateView; recyclerView and refreshLayout hold the order
     * list, and the mRest pair holds the information list shown while resting.
     */
    SwipeMenuRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    SwipeMenuRecyclerView mRestRecyclerView;
    SwipeRefreshLayout mRestRefreshLayout;
    Button togglebutton;
    LinearLayout ll_top_status;
    TextView tvState;
    TextView tvHuicheng;
    TextView tvQiangdan;
    TextView tvHomeLogin;
    ImageView ivState;
    ImageView ivQiangdan;
    /**
     * Rebuilt for each parsed order from its puthwayList array and handed to that order's bean.
     */
    private List<String> sList;
    /**
     * Scratch string for the joined otherNeedList of the order being parsed; it is reset to an
     * empty string for each order.
     */
    private String Qita;
    private AnimationDrawable animation;
    private AnimationDrawable animation1;
    /**
     * Cached root view; onCreateView inflates it only on the first call and returns the same
     * instance afterwards.
     */
    private View view;
    private XiuxiAdapter xiuxiAdapter;
    /**
     * 1-based page number for informationList requests: incremented on load-more, and reset to 1
     * on refresh or whenever the rest state is entered.
     */
    private int page = 1;
    /**
     * Backing list shared with QiangdanAdapter, so clear or add followed by notifyDataSetChanged
     * updates the screen. The code keeps at most one order in it: the findPushOrders handler adds
     * only into an empty list, and the agreeOrRefuseOrder handler clears it before adding one.
     */
    private List<QiangdanBean> qiangDanList = new ArrayList<>();
    /**
     * Backing list of XiuxiAdapter, with one XiuxiBean per inner array of an informationList page;
     * pages accumulate until a refresh or a switch to the rest state clears it.
     */
    private List<XiuxiBean> xList = new ArrayList<>();
    private QiangdanAdapter myAdapter;
    /**
     * Position of the order the driver last tapped, set in onItemClick. The agreeOrRefuseOrder
     * reply reads qiangDanList at this index, unless the list was emptied meanwhile.
     */
    private int zhi;
    private Handler handler = new Handler();

    //接单状态，由服务器返回
    public static int mRobOrder = -1;
    /**
     * Holds the last parsed order_type code; it is 0 when the key is missing.
     */
    private int orderType = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation and wiring happen only on the first call. The isRegistered check prevents a
        // second registration, which EventBus rejects with an exception.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            //初始化数据
            recyclerView = view.findViewById(R.id.recycler_view);
            refreshLayout = view.findViewById(R.id.refresh_layout);
            mRestRecyclerView = view.findViewById(R.id.rest_recycler_view);
            mRestRefreshLayout = view.findViewById(R.id.rest_refresh_layout);
            togglebutton = view.findViewById(R.id.togglebutton);
            ll_top_status = view.findViewById(R.id.ll_top_status);
            tvState = view.findViewById(R.id.tv_state);
            tvHuicheng = view.findViewById(R.id.tv_huicheng);
            tvHuicheng.setOnClickListener(this);
            tvQiangdan = view.findViewById(R.id.tv_qiangdan);
            tvHomeLogin = view.findViewById(R.id.tv_home_login);
            tvHomeLogin.setOnClickListener(this);

            ivState = view.findViewById(R.id.iv_state);
            ivQiangdan = view.findViewById(R.id.iv_qiangdan);

            // An empty uid is treated as logged out: the state widgets and both lists are hidden
            // and no request is sent. initData is skipped, so the adapters stay null until the
            // type-1 event runs it.
            if (TextUtils.isEmpty(SpUtil.uid())) {
                tvState.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                ivQiangdan.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                mRestRefreshLayout.setVisibility(View.GONE);
            } else {
                tvState.setVisibility(View.VISIBLE);
                ivState.setVisibility(View.VISIBLE);

                // Requests findPushOrders for this uid; the reply fills the order list in
                // onFragmentJSONObject.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", SpUtil.uid());
                    doPost("https://www.freight.example/api/order/findPushOrders", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                initData();
            }

        } else {
            // The cached view may still be attached to the container of an earlier view hierarchy.
            // A View can have only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }


    //初始化数据
    public void initData() {

        // Pull-to-refresh on the order list stays disabled, so that list changes only through
        // server replies and events.
        refreshLayout.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light);
        recyclerView.useDefaultLoadMore();
        // Both adapters wrap the existing list instances, so data parsed before a later call is
        // kept. initData runs again on the type-1 event, which replaces the adapters and
        // listeners.
        myAdapter = new QiangdanAdapter(getActivity(), qiangDanList);
        recyclerView.setAdapter(myAdapter);


        // The rest list's refresh starts disabled; the driverHome reply enables it only when
        // robOrder is 1.
        mRestRefreshLayout.setEnabled(false);
        mRestRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRestRefreshLayout.setOnRefreshListener(mRestRefreshListener);
        mRestRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light);
        mRestRecyclerView.useDefaultLoadMore();
        mRestRecyclerView.setLoadMoreListener(mRestLoadMoreListener);

        xiuxiAdapter = new XiuxiAdapter(getActivity(), xList);
        mRestRecyclerView.setAdapter(xiuxiAdapter);


        // The header toggles order-taking, but only while tvState shows one of the two labels used
        // for rest or grabbing, so the dispatch and in-progress labels ignore taps. setState keeps
        // togglebutton selected in grabbing states. A tap while unselected sends robOrder 2, a tap
        // while selected sends robOrder 1, and the userLoginStauts reply updates the screen.
        ll_top_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tvState.getText().toString().contains("抢单中") || tvState.getText().toString().contains("点击抢单")) {
                    if (!togglebutton.isSelected()) {
                        //点击抢单 开启抢单
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("robOrder", 2);
                            doPost("https://www.freight.example/api/user/userLoginStauts", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    } else {
                        //抢单中 关闭抢单
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("robOrder", 1);
                            doPost("https://www.freight.example/api/user/userLoginStauts", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                }
            }
        });


    }


    //隐藏显示页面执行的生命周期
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments switched with show and hide get no onResume, so becoming visible again
        // re-reads the state from driverHome here when a uid is stored.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!TextUtils.isEmpty(SpUtil.uid())) {
                doPost("https://www.freight.example/api/user/driverHome", new JSONObject().toString());
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.e("-----on resume");
        if (!TextUtils.isEmpty(SpUtil.uid())) {
            doPost("https://www.freight.example/api/user/driverHome", new JSONObject().toString());
        }

        // Sends checkVersions 2 seconds after every resume; the reply decides whether a download
        // starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 2);
                    doPost("https://www.freight.example/api/user/checkVersions", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, 2000);


        // Hides tvHuicheng for any SpUtil.type() other than 2.
        if (SpUtil.type() != 2) {
            tvHuicheng.setVisibility(View.GONE);
        }
        // Logged-out layout: of the header widgets, only the login prompt stays visible.
        if (TextUtils.isEmpty(SpUtil.uid())) {
            tvHomeLogin.setVisibility(View.VISIBLE);

            togglebutton.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);
            tvQiangdan.setVisibility(View.GONE);
            ivState.setVisibility(View.GONE);
            ivQiangdan.setVisibility(View.GONE);
            mRestRefreshLayout.setVisibility(View.GONE);
            tvHuicheng.setVisibility(View.GONE);

        } else {
            if (SpUtil.type() != 2) {
                tvHuicheng.setVisibility(View.GONE);
            }

            tvHomeLogin.setVisibility(View.GONE);

            togglebutton.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.VISIBLE);

            // When rpStatus is "1", an EventMessage of type 101 is posted 1.5 seconds later for
            // any subscriber; this fragment's own subscriber has no branch for type 101.
            if (SpUtil.rpStatus().equals("1") && !TextUtils.isEmpty(SpUtil.uid())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        EventMessage eventMessage = new EventMessage(101, "");
                        EventBus.getDefault().post(eventMessage);
                    }
                }, 1500);
            }

        }
    }

    /**
     * Opens the system screen where the user grants this package the draw-over-other-apps
     * permission; that settings action exists from API 23, hence the annotation.
     */
    @TargetApi(23)
    private void getOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivityForResult(intent, 0);
    }

    //点击执行的方法
    @Override
    public void onClick(View v) {
        // Login opens SelectActivity with request code 1. onActivityResult turns a result code of
        // 200 into the type-1 event, which shows the state widgets and calls initData.
        switch (v.getId()) {
            case R.id.tv_home_login:
                PreferenceUtils.putBoolean("isExit", true);
                startActivityForResult(new Intent(getActivity(), SelectActivity.class), 1);
                break;
            case R.id.tv_huicheng:
                // This fragment is passed as the dialog's DialogLisenterBack, so a call the dialog
                // makes to okLisenger lands below.
                HuiChengCheDialog huiChengCheDialog = new HuiChengCheDialog(getActivity(), this);
                huiChengCheDialog.setCanceledOnTouchOutside(true);
                huiChengCheDialog.show();

                break;
        }
    }

    //提示确定接口回调
    @Override
    public void okLisenger(String type, String msg) {
        // Ignores type and msg and always opens HuiChengCheActivity.
        startActivity(new Intent(getActivity(), HuiChengCheActivity.class));

    }


    /**
     * Requests one page of the information list, using page from the field, 10 rows, and empty
     * title and source filters. The reply appends to xList, so callers wanting a fresh list clear
     * xList and set page to 1 first.
     */
    public void information() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "");
            jsonObject.put("source", "");
            jsonObject.put("page", page);
            jsonObject.put("rows", 10);
            doPost("https://www.freight.example/api/information/informationList", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //上拉加载
    private SwipeMenuRecyclerView.LoadMoreListener mRestLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // After 500 ms the next page is requested, and the footer is at once marked as having
            // more data. The informationList reply calls loadMoreFinish again, and an empty page
            // there ends the paging.
            mRestRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page++;
                    information();
                    mRestRecyclerView.loadMoreFinish(false, true);
                }
            }, 500);
        }
    };

    //下拉刷新
    private SwipeRefreshLayout.OnRefreshListener mRestRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh clears the list at once, restarts from page 1 and stops the spinner without
            // waiting for the reply. For example, after pages 1 to 3 were loaded, a refresh leaves
            // only the newly fetched page 1.
            mRestRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    xList.clear();
                    xiuxiAdapter.notifyDataSetChanged();
                    page = 1;
                    information();
                    mRestRefreshLayout.setRefreshing(false);
                }
            }, 500);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Asks the order adapter to cancel its timers, unregisters from EventBus to match the
        // registration in onCreateView, and clears this fragment's handler.
        if (myAdapter != null) {
            myAdapter.cancelAllTimers();
        }
        EventBus.getDefault().unregister(this);

        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onFragmentJSONObject(JSONObject jsonObject, String url) {
        // Every reply is routed here with its request URL. The agreeOrRefuseOrder check stands
        // alone; the others form one else-if chain, matched by contains for findPushOrders and
        // checkVersions and by equals for the rest. A JSONException from any required key, or a
        // NameNotFoundException from the version lookup, ends the handling of that reply.
        super.onFragmentJSONObject(jsonObject, url);

        try {
            if (url.equals("https://www.freight.example/api/order/agreeOrRefuseOrder")) {

                // A reply carrying "robed" leaves the list as it is, shows a toast saying another
                // driver took the order, and asks to resume order-taking with robOrder 2.
                if (jsonObject.has("robed")) {

                    ToastUtil.showMessageShort("该订单已被其他司机抢走，已开始为您重新匹配订单!");

                    try {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("robOrder", 2);
                        doPost("https://www.freight.example/api/user/userLoginStauts", jsonObject1.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else if (zhi < qiangDanList.size()) {
                    QiangdanBean qiangdanBean = new QiangdanBean();
                    qiangdanBean.setState(1);
                    qiangdanBean.setCountdown(System.currentTimeMillis());

                    qiangdanBean.setOrder_id(qiangDanList.get(zhi).getOrder_id());
                    qiangdanBean.setGood_rate(qiangDanList.get(zhi).getGood_rate());
                    qiangdanBean.setCancel_rate(qiangDanList.get(zhi).getCancel_rate());
                    qiangdanBean.setDriver_get_price(qiangDanList.get(zhi).getDriver_get_price());
                    // trade_type and delivery_status are copied only when non-null; otherwise the
                    // new bean keeps its own value.
                    if (qiangDanList.get(zhi).getTrade_type() != null) {
                        qiangdanBean.setTrade_type(qiangDanList.get(zhi).getTrade_type());
                    }
                    if (qiangDanList.get(zhi).getDelivery_status() != null) {
                        qiangdanBean.setDelivery_status(qiangDanList.get(zhi).getDelivery_status());
                    }


                    // Which extra fields carry over depends on SpUtil.type(). Type 2 copies
                    // distance, vehicle label, load, capacity, needs and remark; type 3 copies
                    // work time and power with a zero distance; type 4 copies only car_license.
                    // Other types copy none of these.
                    if (SpUtil.type() == 2) {
                        qiangdanBean.setTotal_distance(qiangDanList.get(zhi).getTotal_distance());
                        qiangdanBean.setOrder_type(qiangDanList.get(zhi).getOrder_type());
                        qiangdanBean.setCar_load(qiangDanList.get(zhi).getCar_load());
                        qiangdanBean.setCapacity(qiangDanList.get(zhi).getCapacity());
                        qiangdanBean.setOtherNeedList(qiangDanList.get(zhi).getOtherNeedList());
                        qiangdanBean.setRemark(qiangDanList.get(zhi).getRemark());
                    } else if (SpUtil.type() == 3) {
                        qiangdanBean.setTotal_distance(0.0);
                        qiangdanBean.setWorkTime(qiangDanList.get(zhi).getWorkTime());
                        qiangdanBean.setWorkPower(qiangDanList.get(zhi).getWorkPower());
                    } else if (SpUtil.type() == 4) {
                        qiangdanBean.setCar_license(qiangDanList.get(zhi).getCar_license());
                    }

                    qiangdanBean.setLocation(qiangDanList.get(zhi).getLocation());
                    qiangdanBean.setElapsedTime(qiangDanList.get(zhi).getElapsedTime());

                    qiangdanBean.setStringList(qiangDanList.get(zhi).getStringList());
                    qiangdanBean.setSecondary_type(qiangDanList.get(zhi).getSecondary_type());

                    // The appointment time is copied only for secondary_type 2; the parser below
                    // also stores push_time in that field.
                    if (qiangDanList.get(zhi).getSecondary_type() == 2) {
                        qiangdanBean.setAppointment_time(qiangDanList.get(zhi).getAppointment_time());
                    }

                    qiangDanList.clear();

                    qiangDanList.add(qiangdanBean);
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                }


            }
            // Handles the pushed order list. An empty array asks for robOrder 2 and returns,
            // leaving the current list and layout untouched. Otherwise driverHome is read again
            // 500 ms later, and the order list takes the place of the grabbing indicator.
            if (url.contains("https://www.freight.example/api/order/findPushOrders")) {
                //获取接单推送的方法
                JSONArray jsonArray = jsonObject.getJSONArray("findOrderList");
                if (jsonArray == null) {
                    try {
                        JSONObject jsonObjects = new JSONObject();
                        jsonObjects.put("robOrder", 2);
                        doPost("https://www.freight.example/api/user/userLoginStauts", jsonObjects.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    return;
                }
                if (jsonArray != null) {
                    if (jsonArray.length() <= 0) {
                        try {
                            JSONObject jsonObjects = new JSONObject();
                            jsonObjects.put("robOrder", 2);
                            doPost("https://www.freight.example/api/user/userLoginStauts", jsonObjects.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        return;
                    }
                }
                new Handler().postDelayed(() -> {
                    if (!TextUtils.isEmpty(SpUtil.uid())) {
                        doPost("https://www.freight.example/api/user/driverHome", new JSONObject().toString());
                    }
                }, 500);

                refreshLayout.setEnabled(false);
                // qiangdan is required and is used as a countdown length in seconds; if the key is
                // missing, the handling ends before any order is parsed.
                int qiangdan = jsonObject.getInt("qiangdan");
                refreshLayout.setVisibility(View.VISIBLE);
                tvQiangdan.setVisibility(View.GONE);
                ivQiangdan.setVisibility(View.GONE);


                // Each order's countdown ends qiangdan seconds from now; with qiangdan at 30 it is
                // currentTimeMillis() plus 30000. A MyApplication level of 2 or 3 gives state 2
                // and any other level gives state 1, with the same deadline either way.
                for (int i = 0; i < jsonArray.length(); i++) {
                    QiangdanBean qiangdanBean = new QiangdanBean();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    //订单id
                    qiangdanBean.setOrder_id(jsonObject1.getString("order_id"));
                    //抢单倒计时
                    if (MyApplication.getLevel() == 2 || MyApplication.getLevel() == 3) {
                        qiangdanBean.setCountdown(System.currentTimeMillis() + qiangdan * 1000);
                        qiangdanBean.setState(2);
                    } else {
                        qiangdanBean.setCountdown(System.currentTimeMillis() + qiangdan * 1000);
                        qiangdanBean.setState(1);
                    }
                    // Optional keys are read only when present, so a missing key keeps the bean's
                    // own value instead of throwing.
                    if (jsonObject1.has("delivery_status")) {
                        qiangdanBean.setDelivery_status(jsonObject1.getInt("delivery_status"));
                    }
                    if (jsonObject1.has("trade_type")) {
                        //交易类型
                        qiangdanBean.setTrade_type(jsonObject1.getInt("trade_type"));
                    }
                    if (jsonObject1.has("good_rate")) {
                        qiangdanBean.setGood_rate(jsonObject1.getString("good_rate"));
                    }
                    if (jsonObject1.has("cancel_rate")) {
                        //取消率
                        qiangdanBean.setCancel_rate(jsonObject1.getDouble("cancel_rate"));
                    }
                    if (jsonObject1.has("total_price")) {
                        //订单总价
                        qiangdanBean.setTotal_price(jsonObject1.getString("total_price"));
                    }
                    if (jsonObject1.has("driver_get_price")) {
                        //司机获得佣金
                        qiangdanBean.setDriver_get_price(jsonObject1.optDouble("driver_get_price"));
                    }
                    if (jsonObject1.has("total_distance")) {
                        //订单距离
                        qiangdanBean.setTotal_distance(jsonObject1.getDouble("total_distance"));
                    }

                    if (jsonObject1.has("location")) {
                        //来自哪
                        qiangdanBean.setLocation(jsonObject1.getString("location"));
                    }
                    if (jsonObject1.has("work_power")) {
                        //体力值
                        qiangdanBean.setWorkPower(jsonObject1.getInt("work_power"));
                    }
                    if (jsonObject1.has("work_time")) {
                        //时间
                        qiangdanBean.setWorkTime(jsonObject1.getString("work_time"));
                    }

                    // order_type codes 1 to 11 map to vehicle labels, with 2 and 3 sharing one
                    // label. Code 0, used when the key is missing, and any other code leave the
                    // label unset.
                    orderType = jsonObject1.optInt("order_type", 0);
                    switch (orderType) {
                        case 1://面包车
                            qiangdanBean.setOrder_type("面包车");
                            break;
                        case 2://货车
                            qiangdanBean.setOrder_type("厢式货车");
                            break;
                        case 3://货车
                            qiangdanBean.setOrder_type("厢式货车");
                            break;
                        case 4://平板车
                            qiangdanBean.setOrder_type("平板车");
                            break;
                        case 5://高栏车
                            qiangdanBean.setOrder_type("高栏车");
                            break;
                        case 6://码头柜车
                            qiangdanBean.setOrder_type("码头柜车");
                            break;
                        case 7://保温车
                            qiangdanBean.setOrder_type("保温车");
                            break;
                        case 8://冷藏车
                            qiangdanBean.setOrder_type("冷藏车");
                            break;
                        case 9://自卸车
                            qiangdanBean.setOrder_type("自卸车");
                            break;
                        case 10://叉车
                            qiangdanBean.setOrder_type("叉车");
                            break;
                        case 11://吊车
                            qiangdanBean.setOrder_type("吊车");
                            break;
                    }
                    //"司机要求条件":
                    Qita = "";
                    if (jsonObject1.has("otherNeedList")) {
                        JSONArray otherNeedLists = jsonObject1.getJSONArray("otherNeedList");
                        for (int j = 0; j < otherNeedLists.length(); j++) {
                            if (j == 0) {
                                Qita = otherNeedLists.getString(j);
                            } else {
                                Qita = Qita + "、" + otherNeedLists.getString(j);
                            }
                        }
                    }
                    qiangdanBean.setOtherNeedList(Qita);
                    //备注
                    if (jsonObject1.has("remark")) {
                        qiangdanBean.setRemark(jsonObject1.optString("remark"));
                    }

                    if (jsonObject1.has("car_load")) {
                        //重量
                        qiangdanBean.setCar_load(jsonObject1.optDouble("car_load"));
                    }
                    if (jsonObject1.has("capacity")) {
                        //体积
                        qiangdanBean.setCapacity(jsonObject1.optDouble("capacity"));
                    }

                    if (jsonObject1.has("elapsedTime")) {
                        qiangdanBean.setElapsedTime(jsonObject1.getString("elapsedTime"));
                    }
                    if (jsonObject1.has("secondary_type")) {
                        //1立即用车 2预约用车
                        qiangdanBean.setSecondary_type(jsonObject1.getInt("secondary_type"));
                    }

                    if (jsonObject1.has("appointment_time")) {
                        //预约用车时间
                        qiangdanBean.setAppointment_time(jsonObject1.getString("appointment_time"));
                    }


                    // push_time, when present, is written through setAppointment_time after
                    // appointment_time, so it overrides that value.
                    if (jsonObject1.has("push_time")) {
                        //推送时间
                        qiangdanBean.setAppointment_time(jsonObject1.getString("push_time"));
                    }

                    //经过的地址
                    JSONArray putArray = jsonObject1.getJSONArray("puthwayList");
                    sList = new ArrayList<>();
                    for (int j = 0; j < putArray.length(); j++) {
                        sList.add(putArray.get(j).toString());
                    }
                    qiangdanBean.setStringList(sList);

                    //条目（列表数据）
                    if (qiangDanList != null && qiangDanList.size() == 0) {
                        qiangDanList.add(qiangdanBean);
                    }


                }

                // The adapter is still null if initData never ran, as when the fragment was
                // created logged out; it is then created here over the same list.
                if (myAdapter == null) {
                    myAdapter = new QiangdanAdapter(getActivity(), qiangDanList);
                    recyclerView.setAdapter(myAdapter);
                }
                //刷新数据
                myAdapter.notifyDataSetChanged();
                // The click listener is set again on every push reply. A tap stores the position
                // in zhi for the agreeOrRefuseOrder reply and sends that order's id with status 5.
                myAdapter.setOnItemClick(new QiangdanAdapter.OnItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        zhi = position;
                        try {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("orderId", qiangDanList.get(position).getOrder_id());
                            jsonObject1.put("status", 5);
                            doPost("https://www.freight.example/api/order/agreeOrRefuseOrder", jsonObject1.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                });

            } else if (url.contains("https://www.freight.example/api/user/checkVersions")) {
                // The server version string has its dots removed and is parsed as an integer; for
                // example "1.2.5" becomes 125. An update starts only when AppUtils.getVersion
                // returns less than that number.
                LogUtil.e("----1---" + AppUtils.getVersion(getActivity()));
                LogUtil.e("----2---" + jsonObject.getString("driverAndroidVersions").replace(".", ""));
                if (AppUtils.getVersion(getActivity()) < Integer.valueOf(jsonObject.getString("driverAndroidVersions").replace(".", ""))) {
                    // guide is reset to false and CustomVersionDialogActivity's static flags are
                    // set, because that activity is given to the checker as its custom download
                    // screen.
                    PreferenceUtils.putBoolean("guide", false);
                    CustomVersionDialogActivity.customVersionDialogIndex = 2;
                    CustomVersionDialogActivity.isCustomDownloading = true;
                    CustomVersionDialogActivity.isForceUpdate = false;

                    VersionParams.Builder builder = new VersionParams.Builder()
                            .setRequestUrl("http://www.baidu.com")
                            .setService(UpdateService.class);

                    CustomVersionDialogActivity.customVersionDialogIndex = 2;
                    CustomVersionDialogActivity.isCustomDownloading = true;
                    CustomVersionDialogActivity.isForceUpdate = false;

                    builder.setForceRedownload(false);
                    builder.setShowNotification(false);
                    builder.setShowDownloadingDialog(true);
                    builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
                    builder.setForceRedownload(false);

                    // setOnlyDownload(true) has the checker go straight to downloading from
                    // driverVersionsUrl appended to the API base path.
                    builder.setOnlyDownload(true)
                            .setDownloadUrl("https://www.freight.example/api" + jsonObject.getString("driverVersionsUrl"))
                            .setTitle("检测到新版本")
                            .setUpdateMsg("");

                    builder.setShowNotification(false);
                    builder.setShowDownloadingDialog(true);

                    // The checker gets the application context and runs the download through
                    // UpdateService, as set on the builder.
                    AllenChecker.startVersionCheck(getActivity().getApplication(), builder.build());

                }

            } else if (url.equals("https://www.freight.example/api/user/userLoginStauts")) {

                // State reply: robOrder 1 switches to the rest layout and reloads the information
                // list from page 1, and robOrder 2 switches to the grabbing layout. Other values
                // only update mRobOrder.
                mRobOrder = jsonObject.getInt("robOrder");

                if (mRobOrder == 1)//关闭抢单
                {
                    setState(false, "点击抢单", R.color.ashes, View.VISIBLE, View.GONE, true);
                    xList.clear();
                    if (xiuxiAdapter != null) {
                        xiuxiAdapter.notifyDataSetChanged();
                    }
                    page = 1;
                    information();


                } else if (mRobOrder == 2)//开启抢单
                {
                    setState(true, "抢单中", R.color.home_text, View.GONE, View.VISIBLE, false);

                }
            } else if (url.equals("https://www.freight.example/api/information/informationList")) {
                //资讯列表
                JSONArray jsonArray = jsonObject.getJSONArray("informationList");
                // An empty page ends the paging here with "no more data".
                if (jsonArray == null || jsonArray.length() == 0) {
                    mRestRecyclerView.loadMoreFinish(true, false);
                    return;
                }
                // Each element of informationList is itself an array and becomes one XiuxiBean
                // holding its items as ZiXunBeans; for example [[a,b],[c]] adds two beans with two
                // items and one item. Every item must have inid, sketch_map, crtime, title and
                // type.
                for (int m = 0; m < jsonArray.length(); m++) {

                    JSONArray jsonArray1 = jsonArray.getJSONArray(m);

                    XiuxiBean xiuxiBean = new XiuxiBean();
                    List<ZiXunBean> ziXunBeanList = new ArrayList<>();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                        ZiXunBean ziXunBean = new ZiXunBean();
                        ziXunBean.setInid(jsonObject1.getInt("inid"));
                        ziXunBean.setSketch_map(jsonObject1.getString("sketch_map"));
                        ziXunBean.setCrtime(jsonObject1.getString("crtime"));

                        ziXunBean.setTitle(jsonObject1.getString("title"));
                        ziXunBean.setType(jsonObject1.getInt("type"));
                        if (jsonObject1.has("contentInfo")) {
                            // Strips HTML tags and turns &nbsp; into spaces, so the summary shows
                            // as plain text.
                            ziXunBean.setContentInfo(Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(jsonObject1.getString("contentInfo")).replaceAll("").replaceAll("&nbsp;", " "));
                        }
                        ziXunBeanList.add(ziXunBean);
                    }
                    xiuxiBean.setZiXunList(ziXunBeanList);
                    xList.add(xiuxiBean);
                }
                // Pages append to xList, so the adapter shows every page loaded since the last
                // clear.
                if (xiuxiAdapter != null) {
                    xiuxiAdapter.notifyDataSetChanged();
                }
                // Reaching this point means the page had items, so the footer is told that more
                // may follow.
                if (jsonArray == null || jsonArray.length() == 0) {
                    mRestRecyclerView.loadMoreFinish(true, false);
                } else {
                    mRestRecyclerView.loadMoreFinish(false, true);
                }
            } else if (url.equals("https://www.freight.example/api/user/driverHome")) {
                // driverHome reports the current state. Pull-to-refresh on the information list is
                // allowed only while robOrder is 1.
                mRobOrder = jsonObject.getInt("robOrder");
                LogUtil.e("------------:" + mRobOrder);
                if (mRobOrder == 1) {
                    //休息中  开放下拉刷新
                    mRestRefreshLayout.setEnabled(true);
                } else {
                    mRestRefreshLayout.setEnabled(false);
                }

                // In the rest state the code asks the server to start order-taking with robOrder
                // 2. It also shows the rest layout and reloads the information list right away,
                // and the userLoginStauts reply then applies the state it returns.
                if (mRobOrder == 1)//休息状态
                {

                    //开启抢单
                    try {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("robOrder", 2);
                        doPost("https://www.freight.example/api/user/userLoginStauts", jsonObject1.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                    setState(false, "点击抢单", R.color.ashes, View.VISIBLE, View.GONE, true);
                    xList.clear();
                    if (xiuxiAdapter != null) {
                        xiuxiAdapter.notifyDataSetChanged();
                    }
                    page = 1;
                    information();


                } else if (mRobOrder == 5)//业务中
                {
                    // Codes 5 and 2 both use the grabbing layout with different labels.
                    setState(true, "进行中", R.color.home_text, View.GONE, View.VISIBLE, false);

                } else if (mRobOrder == 2)//抢单中
                {
                    setState(true, "抢单中", R.color.home_text, View.GONE, View.VISIBLE, false);

                } else if (mRobOrder == 3) {//派单中

                    // Codes 3 and 4 show the order list with the dispatch label, then hide the
                    // grabbing indicator and text that setState has just made visible.
                    setState(true, "派单中", R.color.home_text, View.VISIBLE, View.GONE, false);
                    ivQiangdan.setVisibility(View.GONE);
                    tvQiangdan.setVisibility(View.GONE);

                } else if (mRobOrder == 4)
                {

                    setState(true, "派单中", R.color.home_text, View.VISIBLE, View.GONE, false);
                    ivQiangdan.setVisibility(View.GONE);
                    tvQiangdan.setVisibility(View.GONE);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the login screen opened from onClick. Result code 200 becomes the
        // type-1 event, which reaches this fragment's own subscriber as well.
        if (requestCode == 1 && resultCode == 200) {
            EventMessage eventMessage = new EventMessage(1, "");
            EventBus.getDefault().post(eventMessage);
        }
    }

    @Override
    public void onFragmentError(int status, String url) {
        super.onFragmentError(status, url);
        // Each status check is separate. 10063 changes the layout only for userLoginStauts, while
        // the other codes act for a reply to any URL: 10081 and 10083 open RegisteredActivity,
        // 10068 opens CashDepositActivity, and 10041 empties the order list.
        if (url.equals("https://www.freight.example/api/user/userLoginStauts")) {

            if (status == 10063) {
                setState(true, "抢单中", R.color.home_text, View.GONE, View.VISIBLE, false);
            }

        }
        if (status == 10081 || status == 10083) {
            startActivity(new Intent(getActivity(), RegisteredActivity.class));
        }
        if (status == 10068) {
            startActivity(new Intent(getActivity(), CashDepositActivity.class));
        }
        if (status == 10041) {
            if (qiangDanList != null && qiangDanList.size() > 0) {
                if (myAdapter != null) {
                    qiangDanList.clear();
                    myAdapter.notifyDataSetChanged();

                }
            }
        }

    }

    /**
     * POSTING mode runs this handler on the thread that posted the event, and it changes views, so
     * events must be posted from the main thread. Types 1, 2, 3 and -1 are handled, and any other
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPostingEvent(EventMessage event) {

        if (event.getType() == 1)//登录刷新接口
        {
            tvQiangdan.setVisibility(View.VISIBLE);
            tvHomeLogin.setVisibility(View.GONE);
            togglebutton.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.VISIBLE);

            // PushUtil is reset, then initData rebuilds both adapters and the rest-list listeners
            // over the existing lists.
            PushUtil.getInstance().reset();

            initData();
        } else if (event.getType() == 2)
        {

            // Timers are cancelled before the list is cleared, and findPushOrders is queried 500
            // ms later with the current uid.
            if (myAdapter != null) {
                myAdapter.cancelAllTimers();
            }
            qiangDanList.clear();
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();

            }
            //请求接单推送接口，查询是否有派单，
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("uid", SpUtil.uid());
                        doPost("https://www.freight.example/api/order/findPushOrders", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }, 500);

        } else if (event.getType() == 3) {

            // Clears the order list, asks for robOrder 2, and shows the grabbing layout at once
            // without waiting for the reply.
            if (qiangDanList != null && qiangDanList.size() > 0) {
                if (myAdapter != null) {
                    qiangDanList.clear();
                    myAdapter.notifyDataSetChanged();

                }
            }
            //开启抢单
            LogUtil.e("---------还原订单");
            try {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("robOrder", 2);
                doPost("https://www.freight.example/api/user/userLoginStauts", jsonObject1.toString());
            } catch (JSONException e) {
                e.printStackTrace();

            }
            setState(true, "抢单中", R.color.home_text, View.GONE, View.VISIBLE, false);


        } else if (event.getType() == -1) {
            if (qiangDanList != null && qiangDanList.size() > 0) {
                if (myAdapter != null) {
                    qiangDanList.clear();
                    myAdapter.notifyDataSetChanged();

                }
            }

            // This driverHome request is sent without the uid check that the other driverHome
            // calls make.
            doPost("https://www.freight.example/api/user/driverHome", new JSONObject().toString());

        }
    }

    /**
     * Maps a state onto the header and lists. isClose sets togglebutton's selected flag, which the
     * header click reads to choose robOrder 1 or 2. msg goes to tvState and, outside rest, to
     * tvQiangdan, and sv is the order list's visibility. The rest call (false, "点击抢单", ashes,
     * VISIBLE, GONE, true) leaves the toggle unselected, shows both list containers and hides the
     * indicators.
     */
    private void setState(boolean isClose, String msg, int color, int sv, int sv1,
                          boolean isRest) {

        togglebutton.setSelected(isClose);
        tvState.setText(msg);
        // getActivity() is null while the fragment is detached, so the text color changes only
        // while it is attached; color must be a color resource id.
        if (getActivity() != null) {
            tvState.setTextColor(getActivity().getResources().getColor(color));
        }

        refreshLayout.setVisibility(sv);
        if (refreshLayout.getVisibility() == View.VISIBLE) {

        }
        //抢单列表与休息列表
        if (!isRest) {
            //抢单中 取消休息中
            mRestRefreshLayout.setVisibility(View.GONE);

            //切换成非 运营司机时候隐藏
            if (SpUtil.type() != 2) {
                tvHuicheng.setVisibility(View.GONE);
            }

            ivState.setVisibility(View.VISIBLE);
            ivQiangdan.setVisibility(View.VISIBLE);
            tvQiangdan.setVisibility(View.VISIBLE);
            tvQiangdan.setText(msg);
            setAnimation(ivQiangdan, animation1);

        } else {
            //取消抢单中
            ivState.setVisibility(View.GONE);
            ivQiangdan.setVisibility(View.GONE);
            tvQiangdan.setVisibility(View.GONE);
            tvHuicheng.setVisibility(View.GONE);

            //打开休息中
            mRestRefreshLayout.setVisibility(View.VISIBLE);
        }
        //公用转动控件
        setAnimation(ivState, animation);
    }

    /**
     * Puts R.drawable.animlist on the given view. That drawable must be an animation-list, since
     * the background is cast to AnimationDrawable, and stop followed by start restarts it from its
     * first frame.
     */
    private void setAnimation(ImageView imageView, AnimationDrawable animation2) {
        imageView.setBackgroundResource(R.drawable.animlist);
        AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
        if (anim != null) {
            anim.stop();
            anim.start();
        }

    }


}
