/*
 * Shows the signed-in driver's current orders as a paged, pull-to-refresh list loaded from the
 * order-list endpoint. init builds each request from the page field and sends it with doPost. The
 * reply arrives in onFragmentJSONObject, which parses it into oList, the same list object the
 * adapter reads, then notifies the adapter. Refresh, resume, hide/show changes and two EventBus
 * event types reset page to 1 before calling init, while load-more increments page first. Binding
 * rows also writes order ids to preferences and sets MainActivity.isHistory, so those shared
 * values depend on which rows were last bound.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.MyRecyAdapter;
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.bean.OrderBean;
import com.belvavex.huobabadriver.bean.ZiOrderBean;
import com.belvavex.huobabadriver.ui.DjOrderDetailedActivity;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.OrderDetailedActivity;
import com.belvavex.huobabadriver.ui.XsgOrderDetailedActivity;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCarriedFragment extends CommonFragment {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;

    /**
     * Created in bindView; the refresh task and onResume's delayed task use it without a null
     * check, so they rely on onCreateView having run first.
     */
    private MyAdapter myAdapter;

    /**
     * Scratch field reassigned to a new list for each parsed order, so each OrderBean keeps its
     * own address list.
     */
    private List<String> stringList;
    /**
     * MyAdapter holds this same instance, so clearing or adding here changes what it shows once
     * notifyDataSetChanged is called.
     */
    private List<OrderBean> oList = new ArrayList<>();
    /**
     * 1-based page number sent with each request; with 10 rows per page, page 3 asks for rows 21
     * to 30.
     */
    private int page = 1;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // The spinner is stopped right after init sends the request, not when the reply is
            // parsed.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    oList.clear();
                    myAdapter.notifyDataSetChanged();
                    page = 1;
                    init();
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
        }
    };
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // page is advanced before init so the request asks for the next 10 rows;
                    // loadMoreFinish is called again when the reply is parsed.
                    page++;
                    init();
                    recyclerView.loadMoreFinish(false, true);
                }
            }, 500);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        // Binding must come before bindView, which uses the bound refreshLayout and recyclerView.
        ButterKnife.bind(this, view);
        bindView();
        return view;
    }

    /**
     * Registers for EventBus, wires the refresh and load-more listeners and attaches MyAdapter
     * over oList. Sends no request itself; loading starts from onResume's delayed task or the
     * other reload paths.
     */
    private void bindView() {
        if (!EventBus.getDefault().isRegistered(this)) {// 加上判断
            EventBus.getDefault().register(this);
        }
        refreshLayout.setOnRefreshListener(mRefreshListener);//设置长栏刷新监听器
        //可选颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_light, android.R.color.holo_green_light);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.view_color)));
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(mLoadMoreListener);

        myAdapter = new MyAdapter(getActivity(), oList);
        recyclerView.setAdapter(myAdapter);

    }

    /**
     * Sends nothing when no uid is stored. Otherwise posts a JSON body with uid, type 2, status 1,
     * the current page and rows 10; after one load-more from a fresh list that is page 2, rows 10.
     * The reply is parsed in onFragmentJSONObject.
     */
    private void init() {
        if (!TextUtils.isEmpty(SpUtil.uid())) {
            try {
                JSONObject object = new JSONObject();
                object.put("uid", SpUtil.uid());
                object.put("type", 2);
                object.put("status", 1);
                object.put("page", page);
                object.put("rows", 10);
                doPost("https://www.freight.example/app/order/orderList", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, including return from a detail screen opened by a row click, this 800
        // ms task resets isShow, empties the list and reloads page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isShow = false;
                oList.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                init();
            }
        }, 800);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        oList.clear();
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
        page = 1;
        init();
    }

    /**
     * Reads the fragment's oList by reference and uses the enclosing fragment's getContext,
     * getActivity and getResources.
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<OrderBean> oList;

        public MyAdapter(Context context, List<OrderBean> oList) {
            this.oList = oList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.listview_item_order, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // A fresh address adapter is built on every bind from the order's stop names.
            MyRecyAdapter recyAdapter = new MyRecyAdapter(getActivity(), oList.get(position).getStringList(),
                    R.layout.recycler_item_address);
            holder.recyclerview2.setLayoutManager(new LinearLayoutManager(getActivity()));
            holder.recyclerview2.setAdapter(recyAdapter);

            // States 5 and 7 hide the animated icon; every other state starts the animation and,
            // for type 2, gets its label from setStatusText.
            if (oList.get(position).getState() == 5) {
                holder.ivOrderState.setVisibility(View.GONE);
                holder.tvState.setText("待用户确定");
                holder.tvState.setTextColor(getResources().getColor(R.color.ashes));
            } else if (oList.get(position).getState() == 7) {
                holder.ivOrderState.setVisibility(View.GONE);
                // SpUtil.type picks the wording; types 2, 3 and 4 each have their own label.
                if (SpUtil.type() == 2) {
                    holder.tvState.setText("待装货");
                    // isHistory becomes true as a side effect of binding any type-2 row not in
                    // state 5; onFragmentJSONObject sets it false only when the reply's page is 0.
                    MainActivity.isHistory = true;
                } else if (SpUtil.type() == 3) {
                    holder.tvState.setText("待工作");
                } else if (SpUtil.type() == 4) {
                    holder.tvState.setText("代驾驶");
                }
                holder.tvState.setTextColor(getResources().getColor(R.color.green));
            } else {
                holder.ivOrderState.setBackgroundResource(R.drawable.animlist);
                // The cast relies on the animlist resource being an animation list, since
                // getBackground returns the drawable set just above.
                holder.animation = (AnimationDrawable) holder.ivOrderState.getBackground();

                holder.animation.start();
                holder.ivOrderState.setVisibility(View.VISIBLE);
                if (SpUtil.type() == 2) {
                    OrderCarriedFragment.this.setStatusText(oList.get(position).getState(), holder.tvState);
                    MainActivity.isHistory = true;
                } else if (SpUtil.type() == 3) {
                    holder.tvState.setText("工作中");
                } else if (SpUtil.type() == 4) {
                    holder.tvState.setText("驾驶中");
                }
                holder.tvState.setTextColor(getResources().getColor(R.color.ashes));
            }

            holder.tvDate.setText(TlfxUtil.OrderDate(oList.get(position).getDate()));


            // For type 2, binding also stores the order id: a secondary_type 2 order in state 8
            // under orderId2, any non-secondary_type 2 order under orderId. Each write overwrites,
            // so the last such row bound wins.
            if (oList.get(position).getSecondary_type() == 2) {
                if (SpUtil.type() == 2) {
                    holder.tvYuyue.setText("预约用车" + TlfxUtil.OrderDate(oList.get(position).getAppointment_time()));
                    if (oList.get(position).getState() == 8){
                        PreferenceUtils.putString("orderId2", oList.get(position).getOrder_id());
                    }
                } else if (SpUtil.type() == 3) {
                    holder.tvYuyue.setText("预约用工" + TlfxUtil.OrderDate(oList.get(position).getAppointment_time()));
                } else if (SpUtil.type() == 4) {
                    holder.tvYuyue.setText("预约代驾" + TlfxUtil.OrderDate(oList.get(position).getAppointment_time()));
                } else {
                    holder.tvYuyue.setText("");
                }
            } else {
                if (SpUtil.type() == 2) {
                    PreferenceUtils.putString("orderId", oList.get(position).getOrder_id());
                }
                holder.tvYuyue.setText("");
            }


            holder.tvDingdanhao.setText("订单号:" + oList.get(position).getOrder_id());
            // Only trade_type 5 with delivery_status 0 shows the cash-on-delivery label;
            // trade_type 5 with delivery_status 1, or any other trade_type, shows paid.
            if (oList.get(position).getTrade_type() == 5) {//货到付款
                if (oList.get(position).getDelivery_status() == 0) {
                    holder.tvOrderState.setText("货到付款");
                } else {//已付款
                    holder.tvOrderState.setText("已付款");
                }
            } else {
                holder.tvOrderState.setText("已付款");
            }

            // position is captured at bind time. The click sets isShow and opens the detail screen
            // matching SpUtil.type with the order id; type 2 also passes type "1".
            holder.tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShow = true;
                    if (SpUtil.type() == 2) {
                        startActivity(new Intent(getActivity(), OrderDetailedActivity.class)
                                .putExtra("orderId", oList.get(position).getOrder_id())
                                .putExtra("type", "1"));
                    } else if (SpUtil.type() == 3) {
                        startActivity(new Intent(getActivity(), XsgOrderDetailedActivity.class)
                                .putExtra("orderId", oList.get(position).getOrder_id()));
                    } else if (SpUtil.type() == 4) {
                        startActivity(new Intent(getActivity(), DjOrderDetailedActivity.class)
                                .putExtra("orderId", oList.get(position).getOrder_id()));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return oList.size();
        }
    }

    /**
     * Looks up each row's views once per inflated item; animation is filled only when a row takes
     * the animated branch.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvState;
        TextView tvDate;
        TextView tvYuyue;
        TextView tvDingdanhao;
        RecyclerView recyclerview2;
        TextView tvDetail;
        TextView tvOrderState;
        ImageView ivOrderState;
        AnimationDrawable animation;

        public ViewHolder(View view) {
            super(view);
            tvState = view.findViewById(R.id.tv_state1);
            tvDate = view.findViewById(R.id.tv_date);
            tvYuyue = view.findViewById(R.id.tv_yuyue);
            tvDingdanhao = view.findViewById(R.id.tv_dingdanhao);
            recyclerview2 = view.findViewById(R.id.recyclerview2);
            tvDetail = view.findViewById(R.id.tv_detail);
            tvOrderState = view.findViewById(R.id.tv_order_state);
            ivOrderState = view.findViewById(R.id.iv_order_state);
        }
    }

    /**
     * Maps type-2 states 8, 9 and 10 to loading, in transit and unloading; any other state leaves
     * tvState unchanged.
     */
    private void setStatusText(int state, TextView tvState) {
        switch (state) {
            case 8:
                tvState.setText("装货中");
                break;
            case 9:
                tvState.setText("运送中");
                break;
            case 10:
                tvState.setText("卸货中");
                break;
        }
    }

    @Override
    public void onFragmentJSONObject(JSONObject json, String url) {
        super.onFragmentJSONObject(json, url);
        try {
            if (json.getInt("page") == 0) {
                oList.clear();
                MainActivity.isHistory = false;
                PreferenceUtils.putString("orderId", "");
                PreferenceUtils.putString("orderId2", "");
            }

            // Page 1 replaces the rows; later pages are added below them.
            JSONArray array = json.getJSONArray("list");
            if (page == 1) {
                oList.clear();
            }


            // Each order needs crtime, order_id, status, order_type, trade_type, delivery_status,
            // secondary_type and pathwayList; appointment_time is optional. A missing required key
            // throws into the catch, leaving orders parsed before it in oList without notifying
            // the adapter.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                OrderBean orderBean = new OrderBean();
                orderBean.setDate(object.getString("crtime"));
                orderBean.setOrder_id(object.getString("order_id"));
                orderBean.setState(object.getInt("status"));
                orderBean.setPayState(object.getInt("order_type"));
                orderBean.setTrade_type(object.getInt("trade_type"));
                orderBean.setDelivery_status(object.getInt("delivery_status"));
                if (object.has("appointment_time")){
                    orderBean.setAppointment_time(object.getString("appointment_time"));
                }
                orderBean.setSecondary_type(object.getInt("secondary_type"));

                JSONArray array2 = object.getJSONArray("pathwayList");
                stringList = new ArrayList<>();
                // For each stop, ip_site goes into the order's address list, and a ZiOrderBean
                // with lat, lon and the same ip_site is passed to setZiOrderBean.
                for (int j = 0; j < array2.length(); j++) {
                    stringList.add(array2.getJSONObject(j).getString("ip_site"));
                    ZiOrderBean ziOrderBean = new ZiOrderBean();
                    ziOrderBean.setLat(array2.getJSONObject(j).getDouble("lat"));
                    ziOrderBean.setLon(array2.getJSONObject(j).getDouble("lon"));
                    ziOrderBean.setDizhi(array2.getJSONObject(j).getString("ip_site"));
                    orderBean.setZiOrderBean(ziOrderBean);
                }
                orderBean.setStringList(stringList);
                oList.add(orderBean);
            }
            myAdapter.notifyDataSetChanged();
            // An empty page clears both stored order ids and reports no more data; any non-empty
            // page, even one shorter than 10 rows, keeps load-more enabled.
            if (array.length() <= 0) {
                PreferenceUtils.putString("orderId", "");
                PreferenceUtils.putString("orderId2", "");
                recyclerView.loadMoreFinish(true, false);
            } else {
                recyclerView.loadMoreFinish(false, true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in bindView for the fragment's whole
        // life, not just its view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static, so shared by every instance: set true when a row opens a detail screen and false by
     * onResume's delayed task.
     */
    public static boolean isShow;

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPostingEvent(EventMessage event) {
        // Event types -1 and 111 reload the list from page 1. The POSTING mode runs init on the
        // sender's thread.
        if (event.getType() == -1 || event.getType() == 111) {
            // The list is not cleared before this request; the reply empties it because page is 1.
            page = 1;
            init();
        }
    }
}
