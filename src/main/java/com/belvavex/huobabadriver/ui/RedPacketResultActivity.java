/*
 * Shows a yearly summary of received red packets for the user in SpUtil: a count, a total and a
 * paged list. bindView reads the "type" extra, loads the avatar, sets crtimelong to the start of
 * the current year and requests page 1. doGetDate posts type, page, crtime and rows=10, and skips
 * the request when the uid or type is missing. onNetJSONObject fills the count and total labels
 * and appends the list items to mDatas. Refresh, load-more and the year picker each change page or
 * crtimelong and then call doGetDate again.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lvfq.pickerview.TimePickerView;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.LuckNumberAdapter;
import com.belvavex.huobabadriver.bean.RedRecordAndRankBean;
import com.belvavex.huobabadriver.util.GlideRoundTransform;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.NumUtil;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.TimeUtil;
import com.belvavex.huobabadriver.util.Util;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩榜
 */

public class RedPacketResultActivity extends CommonActivity {
    private final static String TAG = "RedPacketResultActivity";
    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_price)
    TextView tv_price;

    private LinearLayout ll_time;
    private TextView tv_empty;

    private LuckNumberAdapter mAdapter;
    /**
     * Passed to the adapter in bindView. Responses append here, and refresh or a new year clears
     * it first.
     */
    private List<RedRecordAndRankBean> mDatas = new ArrayList();

    /**
     * Comes from the launching intent's "type" extra. doGetDate sends nothing while it is empty or
     * the text "null".
     */
    private String type;
    private int page = 1;

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Result of TimeUtil.getStringToDate for "<year>-01-01 00:00:00", sent as crtime. It is set in
     * bindView and replaced whenever a year is picked.
     */
    private long crtimelong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_red_packet_result);

    }

    @Override
    public void bindView() {
        setTitle("红包战绩");
        try {
            // If the extra is absent, type stays null and doGetDate returns early.
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_username.setText(SpUtil.unick() + "共收到");
        // 为SwipeRefreshLayout设置监听事件
        refreshLayout.setOnRefreshListener(mRefreshListener);
        // 为SwipeRefreshLayout设置颜色变化
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。

        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.view_color)));// 添加分割线。

        //加载更多使用自带的，还有一种选择加载更多接口LoadMoreView
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(mLoadMoreListener);
        mAdapter = new LuckNumberAdapter(this, mDatas, 2);
        recyclerView.setAdapter(mAdapter);
        // Avatar paths starting with "http" are loaded as they are, and other paths are appended
        // to the API base. An empty value leaves head_iv untouched. Both branches center-crop,
        // round the corners with radius 5 and fall back to bg_service on error.
        if (!TextUtils.isEmpty(MyApplication.getImage())) {
            if (MyApplication.getImage().startsWith("http")) {
                Glide.with(this)
                        .load(MyApplication.getImage())
                        .transform(new CenterCrop(this), new GlideRoundTransform(this, 5))
                        .error(R.drawable.bg_service)
                        .into(head_iv);
            } else {
                Glide.with(this)
                        .load("https://www.freight-app.example/api" + MyApplication.getImage())
                        .transform(new CenterCrop(this), new GlideRoundTransform(this, 5))
                        .error(R.drawable.bg_service)
                        .into(head_iv);
            }
        }

        // The default filter is the current year: year Y is shown as "Y" and becomes the string
        // "Y-01-01 00:00:00" for conversion.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        tv_time.setText("" + year);


        String tempdate = year + "-01-01 00:00:00";
        LogUtil.e(TAG,"tempdate="+tempdate);
        crtimelong = TimeUtil.getStringToDate(tempdate,"yyyy-MM-dd HH:mm:ss");

        doGetDate();
    }

    @Override
    public void doGetDate() {
        //校验
        if (TextUtils.isEmpty(SpUtil.uid())) {
            return;
        }
        if (TextUtils.isEmpty(type)||type.equals("null")) {
            return;
        }
        try {
            JSONObject jsonGet = new JSONObject();
            jsonGet.put("type",type);
            jsonGet.put("page", page);
            // crtime carries the year filter as the start of the selected year only.
            jsonGet.put("crtime",crtimelong);
            jsonGet.put("rows", 10);
            doAtyPost("https://www.freight-app.example/api/redPacket/redPacketList", jsonGet.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jobj, String whichRequest) {
        super.onNetJSONObject(jobj, whichRequest);

        try {

            // num and total_price are optional. When either is absent, its label keeps its
            // previous text.
            if (jobj.has("num")) {
                int num = jobj.getInt("num");
                tv_num.setText("" + num);
            }
            if (jobj.has("total_price")) {
                double total_price = jobj.getDouble("total_price");
                // The total is formatted through NumUtil.double2Decimal before it is displayed.
                tv_price.setText("" + NumUtil.double2Decimal(total_price));
            }
            JSONArray list = jobj.getJSONArray("list");
            if (list != null && list.length() > 0) {
                // fastjson maps each list element onto RedRecordAndRankBean, and the whole page is
                // appended at once.
                List<RedRecordAndRankBean> beans = JSON.parseArray(list.toString(), RedRecordAndRankBean.class);
                mDatas.addAll(beans);
            } else {
                // An empty first page clears the list so rows from an earlier filter do not stay.
                // An empty later page leaves the existing rows.
                if (page == 1)
                    mDatas.clear();


            }
            mAdapter.notifyDataSetChanged();
            // An empty page passes false as the second argument, reporting no more data to the
            // footer. A non-empty page keeps load-more open.
            if (list.length() == 0) {
                recyclerView.loadMoreFinish(true, false);
            } else {
                recyclerView.loadMoreFinish(false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetError(int errno, String whichRequest) {
        super.onNetError(errno, whichRequest);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Refresh restarts at page 1 but keeps the selected year in crtimelong.
                    mDatas.clear();

                    mAdapter.notifyDataSetChanged();
                    page = 1;
                    doGetDate();
                    // The spinner stops once the request is sent, before the response.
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
                    // page is advanced before the request, and the year filter is unchanged.
                    page = page + 1;
                    doGetDate();

                    recyclerView.loadMoreFinish(false, true);
                }
            }, 500);
        }
    };

    /**
     * Tapping ll_time opens the year picker.
     */
    @OnClick({R.id.ll_time})
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_time:
                showDatePickerView();
                break;

            default:
                break;
        }
    }

    /**
     * 时间筛选
     */
    private void showDatePickerView() {
        // The picker shows years only and formats with "yyyy", so date is the year text. That text
        // is displayed and turned into the start of that year.
        Util.alertTimerPicker2(this, TimePickerView.Type.YEAR, "yyyy", new Util.TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String date) {
                LogUtil.e(TAG,"date="+date);
                tv_time.setText(date);

                String tempdate = date + "-01-01 00:00:00";
                LogUtil.e(TAG,"tempdate="+tempdate);
                crtimelong = TimeUtil.getStringToDate(tempdate,"yyyy-MM-dd HH:mm:ss");
                LogUtil.e(TAG,"crtimelong="+crtimelong);
                //筛选
                page = 1;
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                doGetDate();
            }
        });

    }


}
