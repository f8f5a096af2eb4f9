/*
 * Shows the help-open record list for one red packet, identified by the correlationId extra. A
 * progress bar shows how much of its price has been opened, and a button label slides along the
 * bar to the same fraction. onCreate sets the layout and runs initViewAndData; bindView reads the
 * id, wires the refresh gesture and the adapter over mDatas, and requests the first data. Each
 * helpExcreteRecord response in onNetJSONObject updates the totals, moves bt_title by changing
 * leftMargin on the shared layoutParams, and appends the list rows. The bar width mViewWidth is
 * captured after the first layout, so positions computed before then use 0.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.LuckNumberAdapter;
import com.belvavex.huobabadriver.bean.RedRecordAndRankBean;
import com.belvavex.huobabadriver.util.KeyBoardUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpBredkActivity extends CommonActivity implements View.OnClickListener {
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.tv_havechai)
    TextView tv_havechai;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private TextView tv_empty;
    private Context mContext;
    private List<RedRecordAndRankBean> mDatas = new ArrayList<>();
    private LuckNumberAdapter mAdapter;
    private int page = 1;
    @BindView(R.id.demo_4_mpb)
    MagicProgressBar demo4Mpb;
    private String correlationId;
    private double price;
    private double yet_separate_price;
    private double residue_price;
    @BindView(R.id.bt_title)
    Button bt_title;
    /**
     * Taken from bt_title in initViewAndData and changed in place; the layout callback and each
     * response write leftMargin and then set it back on bt_title to apply the change.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Pixel width of demo4Mpb, which stays 0 until onGlobalLayout runs.
     */
    int mViewWidth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_help_bredk);
        mContext = this;
        initViewAndData();
    }


    @Override
    public void bindView() {
        setTitle("帮拆记录");

        try {
            correlationId = getIntent().getStringExtra("correlationId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshLayout.setOnRefreshListener(mRefreshListener);

        //设置下拉刷新的按钮的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light);

        // 创建布局管理。
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 设置Item分割线。
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.view_color)));

        mAdapter = new LuckNumberAdapter(this, mDatas, 1);
        recyclerView.setAdapter(mAdapter);
        doGetDate();
    }

    private void initViewAndData() {
        // The listener is added before layoutParams is read, but it fires only after a layout
        // pass, by which time layoutParams is set.
        demo4Mpb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mViewWidth = demo4Mpb.getWidth();
                // Removing itself means the width capture and the reset below run on the first
                // layout only.
                demo4Mpb.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The multiplier 0 puts the label at the bar's left edge, matching the 0 percent
                // set next.
                layoutParams.leftMargin = (int) (mViewWidth * 0);
                bt_title.setLayoutParams(layoutParams);
                demo4Mpb.setSmoothPercent(0);
            }
        });

        // bt_title的初始位置
        layoutParams = (LinearLayout.LayoutParams) bt_title.getLayoutParams();

    }


    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // After a 500 ms delay the list is emptied and page reset before the new request,
            // because responses are appended to mDatas; the spinner stops right after sending, not
            // when the response arrives.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    page = 1;
                    doGetDate();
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
                    // Advances page before requesting, and marks the load finished without waiting
                    // for the response.
                    page++;
                    doGetDate();
                    recyclerView.loadMoreFinish(false, true);
                }
            }, 500);
        }
    };


    @Override
    public void doGetDate() {
        // No request is made when the extra is missing, empty or the text "null", so the screen
        // keeps its empty list and zero progress.
        if (!TextUtils.isEmpty(correlationId) && !correlationId.equals("null")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("correlationId", correlationId);
                jsonObject.put("type", 1);
                doAtyPost("https://api.freight.example/app/redPacket/helpExcreteRecord", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onNetJSONObject(JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);

        try {
            // 自己拆了多少
            if (jsonObject.has("me")) {
                String me = jsonObject.getString("me");
                tv_havechai.setText(me + "元");
            }

            if (jsonObject.has("residue_price")) {
                residue_price = jsonObject.getDouble("residue_price");
                bt_title.setText("还差 " + residue_price + "元");
            }

            if (jsonObject.has("price")) {
                price = jsonObject.getDouble("price");
            }

            // When both me and yet_separate_price are present, this later write wins on
            // tv_havechai.
            if (jsonObject.has("yet_separate_price")) {
                yet_separate_price = jsonObject.getDouble("yet_separate_price");
                tv_havechai.setText(yet_separate_price + "元");
            }

            // Example: 30 opened of a price of 100 gives 0.3, and with a 600 px bar the label's
            // left margin becomes 180 px. If no response has carried price it is still 0.0, and
            // the double division gives NaN or infinity instead of throwing.
            float progress = (float) (yet_separate_price / price);
            layoutParams.leftMargin = (int) (mViewWidth * progress);
            bt_title.setLayoutParams(layoutParams);

            demo4Mpb.setSmoothPercent(progress);

            // getJSONArray throws when list is absent; the catch then skips the rows and
            // notifyDataSetChanged, while the progress above has already been applied.
            JSONArray jsonArray = jsonObject.getJSONArray("list");

            if (null != jsonArray && jsonArray.length() > 0) {
                List<RedRecordAndRankBean> datas = JSON.parseArray(jsonArray.toString(), RedRecordAndRankBean.class);
                // Only the first element is checked for a non-null price; when it passes, the
                // whole page is appended.
                if (datas != null && datas.size() > 0 && datas.get(0) != null) {
                    if (datas.get(0).getPrice() != null) {
                        mDatas.addAll(datas);
                    }
                }
            }

            mAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Adds nothing to the base handling, so an error leaves the list and progress as they were.
     */
    @Override
    public void onNetError(int status, String url) {
        super.onNetError(status, url);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Hides the soft keyboard before closing the screen.
            case R.id.layout_header_left:
                KeyBoardUtil.hide(this);
                finish();
                break;
            default:
                break;
        }
    }
}
