/*
 * Shows the user's balance entries in a list. bindView sets up the swipe-refresh layout and the
 * RecyclerView, binds MyAdapter to the shared yList, and sends the first request through
 * doGetDate. The reply arrives in onNetJSONObject, which appends one YueMingxiBean per element of
 * the reply's "list" array to yList and notifies the adapter. Because the adapter renders that
 * same list object, changing yList and calling notifyDataSetChanged is how every screen update
 * happens. A pull-to-refresh empties yList and resets pageNum to 1 before requesting again.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.BaseRecyAdapter;
import com.belvavex.huobabadriver.adapter.BaseViewHolder;
import com.belvavex.huobabadriver.bean.YueMingxiBean;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YueMingxiActivity extends CommonActivity{

    /**
     * Injected by ButterKnife from the ids in fragment_listview, so they stay null until binding
     * has run and must not be used before bindView.
     */
    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view) SwipeMenuRecyclerView recyclerView;

    /**
     * Starts at 1; the refresh runnable resets it to 1 and the load-more runnable raises it by
     * one.
     */
    private int pageNum = 1;
    /**
     * The same list object is handed to MyAdapter, so rows change only when this list is modified
     * and notifyDataSetChanged is called.
     */
    private List<YueMingxiBean> yList = new ArrayList<>();
    private MyAdapter myAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.fragment_listview);
    }

    @Override
    public void bindView() {
        this.setTitle("余额明细");
        refreshLayout.setOnRefreshListener(mRefreshListener);

        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.view_color)));// 添加分割线。

        // The adapter is created before the first request so that onNetJSONObject has an adapter
        // to notify.
        myAdapter = new MyAdapter(this, yList, R.layout.listview_item_yuemingxi);
        recyclerView.setAdapter(myAdapter); // 为RecyclerView添加Adapter。
        doGetDate();
    }

    @Override
    public void doGetDate() {
        JSONObject jo = new JSONObject();
        // The body is an empty JSON object, "{}"; the reply is handled in onNetJSONObject.
        doAtyPost("https://www.cargo-app.example/hbb/user/sumPriceByMonth", jo.toString());
    }

    @Override
    public void onNetJSONObject(JSONObject jo, String url) {
        super.onNetJSONObject(jo, url);
        try {

            // getJSONArray throws JSONException when "list" is missing or is not an array; the
            // catch below then leaves yList untouched.
            JSONArray ja = jo.getJSONArray("list");

            // Each element must carry crtime, price and trade_type, because the typed getters
            // throw on a missing key. A bad element stops the loop with the earlier items already
            // in yList but without notifyDataSetChanged.
            for (int x = 0; x < ja.length(); x++) {
                JSONObject mO = ja.getJSONObject(x);
                YueMingxiBean mingxi = new YueMingxiBean();
                mingxi.setCrtime(mO.getString("crtime"));
                mingxi.setPrice(mO.getDouble("price"));
                mingxi.setTrade_type(mO.getInt("trade_type"));
                // Items are appended rather than replacing the list, so a reload that should not
                // duplicate rows has to clear yList first, as the refresh runnable does.
                yList.add(mingxi);
            }
            myAdapter.notifyDataSetChanged();


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    class MyAdapter extends BaseRecyAdapter<YueMingxiBean> {

        public MyAdapter(Context context, List<YueMingxiBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(Context mContext, RecyclerView.ViewHolder holder, final List<YueMingxiBean> list, final int position) {

            BaseViewHolder mHolder = ((BaseViewHolder)holder);
            // The price is concatenated with Java's default number-to-text form, so 12.5 shows as
            // "¥12.5" and 12 as "¥12.0".
            mHolder.setText(R.id.tv_amount,"¥"+list.get(position).getPrice());
            // Trade type 9 shows the formatted date followed by the freight label, and 10 shows
            // the advertising label. Any other type shows no label, so a reused row does not keep
            // its old one.
            if(list.get(position).getTrade_type() == 9) {
                mHolder.setText(R.id.tv_type,TlfxUtil.Date(list.get(position).getCrtime())+"运费");
            }else if(list.get(position).getTrade_type() == 10){
                mHolder.setText(R.id.tv_type,"广告费");
            }else {
                mHolder.setText(R.id.tv_type,"");
            }
        }
    }

    // 刷新监听。
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // The reload runs 500 ms after the pull. The spinner is switched off as soon as the
            // request is sent, not when the reply arrives.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing and notifying before the request removes the old rows at once, so
                    // the reply's items are not appended after stale ones.
                    yList.clear();
                    myAdapter.notifyDataSetChanged();
                    pageNum = 1;
                    doGetDate();

                    // 把标志位设置为false。
                    refreshLayout.setRefreshing(false);
                }
            },500);
        }
    };

    // 加载更多的监听。
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Raises the page counter before requesting. It then reports to the list that
                    // this load was not empty and that more data may follow.
                    pageNum++;
                    doGetDate();
                    // 数据完更多数据，一定要调用这个方法。
                    // 第一个参数：表示此次数据是否为空。
                    // 第二个参数：表示是否还有更多数据。
                    recyclerView.loadMoreFinish(false, true);
                }
            },500);
        }
    };

    // Item点击监听。
    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
        }
    };

}
