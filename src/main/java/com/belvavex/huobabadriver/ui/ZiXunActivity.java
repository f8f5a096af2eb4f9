/*
 * Shows a paged news list. bindView wires swipe refresh, item clicks and the library's default
 * load-more footer to a RecyclerView, whose MyAdapter renders the shared zList, then requests the
 * first page. doGetDate posts the current page with ten rows per page. onNetJSONObject appends
 * each returned item to zList, strips tags from its optional contentInfo, and tells the footer
 * whether the page came back empty. Refresh clears zList and resets page to 1 before requesting,
 * while load-more increments page first; tapping a row opens WangYeActivity with type 7 and that
 * row's inid.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.content.Intent;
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
import com.belvavex.huobabadriver.bean.ZiXunBean;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiXunActivity extends CommonActivity {

    private MyAdapter myAdapter;
    /**
     * Backs the adapter and is read by the item-click listener, so a row's position is also its
     * index here.
     */
    private List<ZiXunBean> zList = new ArrayList<>();
    /**
     * 1-based page number sent as "page" in each request.
     */
    private int page = 1;

    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view) SwipeMenuRecyclerView recyclerView;

    // 刷新监听。
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing and notifying before the request stops the reply from being
                    // appended after stale rows.
                    zList.clear();
                    myAdapter.notifyDataSetChanged();
                    page = 1;
                    doGetDate();

                    // 把标志位设置为false。
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
        }
    };

    // 加载更多的监听。
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page is raised before the request so that the next page is asked for.
                    // The loadMoreFinish call below is provisional, and onNetJSONObject reports
                    // again based on the actual reply.
                    page++;
                    doGetDate();
                    recyclerView.loadMoreFinish(false, true);
                }
            }, 500);
        }
    };

    // Item点击监听。
    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // 处理点击事件。
            startActivity(new Intent(ZiXunActivity.this,WangYeActivity.class)
                    .putExtra("type",7)
                    .putExtra("id", zList.get(position).getInid()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.fragment_listview);
    }

    class MyAdapter extends BaseRecyAdapter<ZiXunBean> {

        public MyAdapter(Context context, List<ZiXunBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(Context mContext, RecyclerView.ViewHolder holder, final List<ZiXunBean> list, final int position) {

            BaseViewHolder mHolder = ((BaseViewHolder)holder);
            mHolder.setText(R.id.tv_news_title,list.get(position).getTitle());
            mHolder.setText(R.id.tv_date,list.get(position).getCrtime());
            // A missing contentInfo is null, which shows as no text.
            mHolder.setText(R.id.tv_content,list.get(position).getContentInfo());
            mHolder.setImageString(ZiXunActivity.this,R.id.iv_image,list.get(position).getSketch_map(),R.drawable.shangchuantupian);
        }
    }

    @Override
    public void bindView() {
        setTitle("新闻资讯");
        refreshLayout.setOnRefreshListener(mRefreshListener);

        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.view_color)));// 添加分割线。
        // Row clicks go to mItemClickListener, and scrolling to the end triggers mLoadMoreListener
        // through the default footer view.
        recyclerView.setSwipeItemClickListener(mItemClickListener); // 菜单点击监听。
        recyclerView.useDefaultLoadMore(); // 使用默认的加载更多的View
        recyclerView.setLoadMoreListener(mLoadMoreListener);

        // The adapter is bound before the first request so that the reply has an adapter to
        // notify.
        myAdapter = new MyAdapter(this, zList, R.layout.recycler_item_zixun);
        recyclerView.setAdapter(myAdapter); // 为RecyclerView添加Adapter。
        doGetDate();
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject jo = new JSONObject();
            // Empty title and source strings are sent along with the page number and a fixed page
            // size of 10.
            jo.put("title", "");
            jo.put("source", "");
            jo.put("page", page);
            jo.put("rows", 10);
            doAtyPost("https://www.cargo-app.example/hbb/information/informationList", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jo, String url) {
        super.onNetJSONObject(jo, url);
        try {
            // A missing "informationList" throws and is caught below; nothing is added and the
            // footer is not updated.
            JSONArray ja = jo.getJSONArray("informationList");

            for (int x = 0; x < ja.length(); x++) {
                JSONObject mO = ja.getJSONObject(x);
                ZiXunBean zxb = new ZiXunBean();
                // inid, sketch_map, crtime and title are required, since the typed getters throw
                // on a missing key. Items before a bad element stay in zList without a notify.
                zxb.setInid(mO.getInt("inid"));
                zxb.setSketch_map(mO.getString("sketch_map"));
                zxb.setCrtime(mO.getString("crtime"));
                zxb.setTitle(mO.getString("title"));
                // contentInfo is optional; when it is absent the bean keeps its default and the
                // row shows no content text.
                if(mO.has("contentInfo")){
                    // 去掉HTML标签
                    String htmlStr = mO.getString("contentInfo");
                    // Every tag-like run from '<' to '>' is removed, then &nbsp; becomes a space;
                    // "<p>a&nbsp;b</p>" becomes "a b". No other entities are decoded.
                    Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(htmlStr);
                    String result = matcher.replaceAll("");
                    result = result.replaceAll("&nbsp;"," ");
                    zxb.setContentInfo(result);
                }
                zList.add(zxb);
            }
            myAdapter.notifyDataSetChanged();

            // An empty page tells the footer that the data is empty and that there is no more. Any
            // non-empty page, even one with fewer than ten items, reports that more data may
            // follow, so the next scroll to the end requests another page.
            if(ja.length() == 0){
                recyclerView.loadMoreFinish(true, false);
            }else {
                recyclerView.loadMoreFinish(false, true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
