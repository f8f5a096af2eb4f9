/*
 * Shows the entries that make up the wallet balance in a pull-to-refresh list. bindView builds the
 * RecyclerView and its adapter over the shared yList, then sends the first request; a pull sends
 * the same request again. onNetJSONObject rebuilds yList from the reply's "list" array and
 * notifies the adapter. There is no paging: the request carries no page number, and each reply
 * replaces the rows.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.BaseRecyAdapter;
import com.belvavex.huobabadriver.adapter.BaseViewHolder;
import com.belvavex.huobabadriver.bean.YueMingxiBean;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Balance detail (余额明细) of MyWalletActivity2: the entries that make up the balance, each with
 * its amount and what it was for.
 */
public class WalletDetailActivity extends CommonActivity {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;

    /**
     * The adapter is given this same list instance, so clearing and refilling it is what the
     * screen shows; assigning a new list would leave the adapter on the old one.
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
        setTitle("余额明细");
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doGetDate();
                // The spinner is hidden as soon as the request is sent, not when the reply
                // arrives.
                refreshLayout.setRefreshing(false);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.view_color)));
        myAdapter = new MyAdapter(this, yList, R.layout.listview_item_yuemingxi);
        recyclerView.setAdapter(myAdapter);
        doGetDate();
    }

    @Override
    public void doGetDate() {
        // The body is an empty JSON object, so nothing about paging or filtering is sent.
        doAtyPost("https://www.cargo-app.example/hbb/user/sumPriceByMonth", new JSONObject().toString());
    }

    @Override
    public void onNetJSONObject(JSONObject jo, String url) {
        super.onNetJSONObject(jo, url);
        try {
            // Every reply holds the whole list, so it replaces the rows.
            yList.clear();
            // A missing "list" or a missing field in any entry throws JSONException; the catch
            // only logs it, so notifyDataSetChanged is skipped for that reply.
            JSONArray ja = jo.getJSONArray("list");
            for (int x = 0; x < ja.length(); x++) {
                JSONObject mO = ja.getJSONObject(x);
                YueMingxiBean mingxi = new YueMingxiBean();
                mingxi.setCrtime(mO.getString("crtime"));
                mingxi.setPrice(mO.getDouble("price"));
                mingxi.setTrade_type(mO.getInt("trade_type"));
                yList.add(mingxi);
            }
            // Notified once after the whole array is parsed rather than per row.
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
        public void convert(Context mContext, RecyclerView.ViewHolder holder, List<YueMingxiBean> list, int position) {
            BaseViewHolder mHolder = (BaseViewHolder) holder;
            YueMingxiBean bean = list.get(position);
            // The amount is the stored price with a yuan sign in front and no further formatting.
            mHolder.setText(R.id.tv_amount, "¥" + bean.getPrice());
            // Trade types as the balance list labels them: 9 freight, 10 sticker advertising.
            if (bean.getTrade_type() == 9) {
                // Freight rows show crtime as formatted by TlfxUtil.Date, followed by the word for
                // freight.
                mHolder.setText(R.id.tv_type, TlfxUtil.Date(bean.getCrtime()) + "运费");
            } else if (bean.getTrade_type() == 10) {
                mHolder.setText(R.id.tv_type, "广告费");
            } else {
                // Any other trade type shows only the raw crtime, with no label.
                mHolder.setText(R.id.tv_type, bean.getCrtime());
            }
        }
    }
}
