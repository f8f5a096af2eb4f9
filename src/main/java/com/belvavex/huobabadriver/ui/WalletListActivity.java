/*
 * Shows withdrawal records ten at a time, with pull-to-refresh and load-more. The page field is
 * shared: refresh sets it to 1, load-more raises it, doGetDate sends it with rows=10, and
 * onNetJSONObject reads it to decide between replacing and appending. After each reply
 * loadMoreFinish tells the recycler whether the list is empty and whether another page may follow.
 * MyAdapter maps each record's trade type and status codes to labels.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.BaseRecyAdapter;
import com.belvavex.huobabadriver.adapter.BaseViewHolder;
import com.belvavex.huobabadriver.bean.WalletListBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Withdrawal records (提现记录), ten a page: way, time, amount and state of each transfer.
 */
public class WalletListActivity extends CommonActivity {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;

    /**
     * One-based page number. It must not change between a request and its reply, because the reply
     * handler reads it to choose between clear and append.
     */
    private int page = 1;
    private List<WalletListBean> wList = new ArrayList<>();
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.fragment_listview);
    }

    @Override
    public void bindView() {
        setTitle("提现记录");
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                doGetDate();
                refreshLayout.setRefreshing(false);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.view_color)));
        // Turns on the recycler's built-in load-more footer, which calls the listener below when
        // the end of the list is reached.
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request, so the reply is handled as a later page
                // and appended.
                page++;
                doGetDate();
            }
        });
        myAdapter = new MyAdapter(this, wList, R.layout.listview_item_wallet_list);
        recyclerView.setAdapter(myAdapter);
        doGetDate();
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("page", page);
            // The page size of 10 here must match the 10 used in loadMoreFinish to judge whether
            // more pages exist.
            jo.put("rows", 10);
            doAtyPost("https://www.freight-app.example/hbb/user/transferList", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jo, String url) {
        super.onNetJSONObject(jo, url);
        try {
            // Page 1 replaces the rows, later pages are added below them.
            if (page == 1) {
                wList.clear();
            }
            // fastjson maps each array element onto WalletListBean by field name.
            List<WalletListBean> rows = JSON.parseArray(jo.getJSONArray("list").toString(), WalletListBean.class);
            wList.addAll(rows);
            myAdapter.notifyDataSetChanged();
            // The first flag reports an empty list and the second whether more may come; a full
            // page of 10 allows another load, while a reply of 7 rows ends loading.
            recyclerView.loadMoreFinish(wList.isEmpty(), rows.size() >= 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class MyAdapter extends BaseRecyAdapter<WalletListBean> {

        public MyAdapter(Context context, List<WalletListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(Context mContext, RecyclerView.ViewHolder holder, List<WalletListBean> list, int position) {
            BaseViewHolder mHolder = (BaseViewHolder) holder;
            WalletListBean bean = list.get(position);
            // trade_type as sent by the withdrawal screens: "2" WeChat, "3" Alipay.
            String way = "2".equals(bean.getTrade_type()) ? "提现到微信" : "3".equals(bean.getTrade_type()) ? "提现到支付宝" : "提现";
            mHolder.setText(R.id.tv_way, way);
            mHolder.setText(R.id.tv_time, bean.getCrtime());
            // A minus sign is shown because a withdrawal takes money out of the balance.
            mHolder.setText(R.id.tv_price, "-¥" + bean.getPrice());
            // Status 1 shows as arrived, 2 as failed, and any other value, including 0, as under
            // review.
            String state = bean.getStatus() == 1 ? "已到账" : bean.getStatus() == 2 ? "提现失败" : "审核中";
            mHolder.setText(R.id.tv_status, state);
        }
    }
}
