/*
 * Shows a ranking of red packet shares ("手气排名") in a pull-to-refresh list. bindView sets up the
 * list and sends the first request through doGetDate, which posts type 2 to the record endpoint.
 * onNetJSONObject then rebuilds mDatas from the answer's list, marks the highest price as best
 * through setBest and tells the adapter. Refresh and load-more both wait 500 ms on the list's
 * handler and then send the same request again, so each answer replaces the whole list rather than
 * adding a page.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.LuckNumberAdapter;
import com.belvavex.huobabadriver.bean.RedRecordAndRankBean;
import com.belvavex.huobabadriver.util.LogUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckyNumberActivity extends CommonActivity implements View.OnClickListener {
    private static final String TAG = "LuckyNumberActivity";
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    private LuckNumberAdapter mAdapter;
    /**
     * Backing list handed to the adapter by reference, so it is cleared and refilled in place and
     * the adapter is notified afterwards instead of being given a new list.
     */
    private List<RedRecordAndRankBean> mDatas = new ArrayList<>();
    /**
     * Prices gathered in list order during parsing; setBest treats their indices as row positions
     * in mDatas.
     */
    private List<Double> mMaxPrice = new ArrayList<>();
    private Context mContext;
    private String correlationId;

    @Override
    public void bindView() {
        try {
            correlationId = getIntent().getStringExtra("correlationId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listener.
        refreshLayout.setOnRefreshListener(mRefreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light);
        // 设置布局管理器。
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 添加分割线。
        DefaultItemDecoration mDivider = new DefaultItemDecoration(ContextCompat.getColor(this, R.color.view_color));
        recyclerView.addItemDecoration(mDivider);
        // 使用默认的加载更多的View，也可以自定义。
        // 设置加载更多劢作。
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(mLoadMoreListener);
        // init adapter.
        mAdapter = new LuckNumberAdapter(this, mDatas, 0);
        recyclerView.setAdapter(mAdapter);
        doGetDate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_lucky_number);
        mContext = this;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void doGetDate() {
        // The title is set again on each request, including every refresh and load-more.
        setTitle("手气排名");
        try {
            JSONObject params = new JSONObject();
            params.put("type", 2);
            doAtyPost("https://www.freight.example/hbb/redPacket/helpExcreteRecord", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新监听。
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The list is emptied at once so old rows vanish while the new answer is
                    // pending; the spinner is then stopped straight after the request is sent, not
                    // when the answer arrives.
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    page = 1;
                    doGetDate();
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
        }
    };

    /**
     * 加载更多。
     */
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page number only goes up here. The request in doGetDate does not send
                    // page, and onNetJSONObject replaces the whole list, so the ranking comes whole
                    // and its answer closes loading more.
                    page++;
                    doGetDate();
                    recyclerView.loadMoreFinish(false, true);
                }
            }, 500);
        }
    };

    /**
     * Only reset by refresh and raised by load-more; no request shown here reads it.
     */
    private int page = 1;

    @Override
    public void onNetError(int status, String url) {
        super.onNetError(status, url);
    }

    @Override
    public void onNetString(int status, String url) {
        super.onNetString(status, url);
    }

    @Override
    public void onNetJSONObject(JSONObject response, String url) {
        super.onNetJSONObject(response, url);
        // Both lists are cleared before parsing so each answer fully replaces the previous
        // ranking.
        mDatas.clear();
        mMaxPrice.clear();
        try {
            // A missing "list" key throws JSONException here, which is caught below and only
            // printed.
            JSONArray list = response.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject jsonObject = list.getJSONObject(i);
                RedRecordAndRankBean bean = new RedRecordAndRankBean();
                // Each field is optional and a missing one leaves the bean's default; only items
                // that carry a price add an entry to mMaxPrice.
                if (jsonObject.has("wxportrait")) {
                    bean.setWxportrait(jsonObject.getString("wxportrait"));
                }
                if (jsonObject.has("wxname")) {
                    bean.setWxname(jsonObject.getString("wxname"));
                }
                if (jsonObject.has("price")) {
                    bean.setPrice(jsonObject.getDouble("price"));
                    mMaxPrice.add(jsonObject.getDouble("price"));
                }
                if (jsonObject.has("crtime")) {
                    bean.setCrtime(jsonObject.getString("crtime"));
                }
                mDatas.add(bean);
            }
            // Collections.max throws on an empty list, so setBest runs only when at least one
            // price came back.
            if (mMaxPrice != null && mMaxPrice.size() > 0) {
                setBest(mMaxPrice);
            }
            mAdapter.notifyDataSetChanged();
            // The ranking comes whole, so the load-more view has no more data after any answer; an
            // empty list shows as empty.
            if (list.length() == 0) {
                recyclerView.loadMoreFinish(true, false);
            } else {
                recyclerView.loadMoreFinish(false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setBest(List<Double> bestList) {
        // indexOf returns the first match, so on a tie the earliest item wins: prices 1.5, 3.2,
        // 3.2 give max 3.2 and position 1, so only the second row is flagged best.
        Double max = Collections.max(bestList);
        int position = bestList.indexOf(max);
        LogUtil.e("------position: " + position);
        // Every row within the price list's size gets its flag set explicitly, so exactly one row
        // is true and the rest are false.
        for (int i = 0; i < bestList.size(); i++) {
            if (position == i) {
                mDatas.get(i).setBest(true);
                mDatas.set(i, mDatas.get(i));
            } else {
                mDatas.get(i).setBest(false);
                mDatas.set(i, mDatas.get(i));
            }
        }
    }

}
