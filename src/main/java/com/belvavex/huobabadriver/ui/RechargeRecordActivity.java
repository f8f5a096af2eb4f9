/*
 * Shows a paged list of records fetched from the server, ten rows per page, in a list with
 * pull-to-refresh and built-in load-more. bindView wires the refresh and load-more listeners,
 * attaches the adapter to mDatas and requests page 1. doGetDate posts the current page, and
 * onNetJSONObject appends each returned item to mDatas and updates the load-more footer. Both
 * listeners change page and then call doGetDate after a 500 ms delay, so mDatas and page are the
 * state shared between requests and responses.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.JiayoukaAdapter;
import com.belvavex.huobabadriver.bean.JiayoukaBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录
 */

public class RechargeRecordActivity extends CommonActivity {

    /**
     * Passed to the adapter in bindView. Responses append here and refresh clears it, each
     * followed by notifyDataSetChanged.
     */
    private List<JiayoukaBean> mDatas = new ArrayList();
    private JiayoukaAdapter mAdapter;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * 1-based page number sent with each request. Refresh resets it to 1 and each load-more adds
     * 1, so two load-mores after the first load request page 3.
     */
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_recharge_record);
    }

    @Override
    public void bindView() {
        setTitle(getString(R.string.recharge_record));

        // 为SwipeRefreshLayout设置监听事件
        refreshLayout.setOnRefreshListener(mRefreshListener);
        // 为SwipeRefreshLayout设置颜色变化
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。

        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.view_color)));// 添加分割线。

        //加载更多使用自带的，还有一种选择加载更多接口LoadMoreView
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(mLoadMoreListener);

        // The adapter is set before doGetDate so the first response has an adapter to notify.
        mAdapter = new JiayoukaAdapter(this, mDatas);
        recyclerView.setAdapter(mAdapter);

        doGetDate();

    }

    @Override
    public void doGetDate() {
        /**
         * {
         * "rows":10,
         * "page":1
         * }
         */
        try {
            JSONObject jsonGet =new JSONObject();
            // The request body is {"page": page, "rows": 10}, so each page holds at most ten rows.
            jsonGet.put("page",page);
            jsonGet.put("rows",10);

            doAtyPost("https://www.freight-app.example/api/user/refuelCardList",jsonGet.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jobj, String whichRequest) {
        super.onNetJSONObject(jobj,whichRequest);

        try {
            // getJSONArray throws JSONException when "list" is missing, which skips both the
            // notify and the loadMoreFinish call below.
            JSONArray list =jobj.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject object =list.getJSONObject(i);
                JiayoukaBean oilBean =new JiayoukaBean();
                oilBean.setPrice(object.getDouble("price"));
                oilBean.setStatus(object.getInt("status"));
                oilBean.setCrtime(object.getString("crtime"));
                oilBean.setType(object.getString("type"));

                mDatas.add(oilBean);
            }
            mAdapter.notifyDataSetChanged();
            // An empty page is reported to the footer as empty data and a non-empty page is not.
            // The second argument stays true either way.
            if(list.length() ==0){
                recyclerView.loadMoreFinish(true,true);
            }else{
                recyclerView.loadMoreFinish(false,true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetString(int result, String whichRequest) {
        super.onNetString(result,whichRequest);

    }

    @Override
    public void onNetError(int errno, String whichRequest) {
        super.onNetError(errno,whichRequest);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing and notifying before the request empties the view, so page 1
                    // results are not appended after the old rows.
                    mDatas.clear();

                    mAdapter.notifyDataSetChanged();
                    page=1;
                    doGetDate();
                    // The spinner is stopped right after the request is sent, not when the
                    // response arrives.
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
                    // page is advanced before the request so the next ten rows are asked for.
                    page=page+1;
                    doGetDate();

                    recyclerView.loadMoreFinish(false, true);
                }
            }, 500);
        }
    };


}
