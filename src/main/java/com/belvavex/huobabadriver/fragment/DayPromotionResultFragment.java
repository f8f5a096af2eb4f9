/*
 * Shows the same 80 day tabs ending today, but pages through the records for the selected day, 10
 * rows at a time, and shows two totals above the list. Selecting a tab sets the start and end time
 * fields and resets page to 1. requestLuckPersonList then posts a type 1 query with that range,
 * the page and a row count. Load-more raises page before it asks for more rows.
 * onFragmentJSONObject reads the same page field when the reply arrives, to decide whether to
 * replace the rows or add to them. Pull-to-refresh resets to page 1, which gives the same clean
 * reload as picking a tab.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.LuckNumberAdapter;
import com.belvavex.huobabadriver.bean.RedRecordAndRankBean;
import com.belvavex.huobabadriver.util.TimeUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayPromotionResultFragment extends CommonFragment implements TabLayout.OnTabSelectedListener {

    private FragmentActivity mContext;
    private View view;

    /**
     * daydf labels the tabs and originaldaydf builds the query dates; monthdf is not read by any
     * method in this class.
     */
    private SimpleDateFormat daydf = new SimpleDateFormat("MM/dd");
    private SimpleDateFormat monthdf = new SimpleDateFormat("yyyy/MM");
    private SimpleDateFormat originaldaydf = new SimpleDateFormat("yyyy/MM/dd");

    private TextView tv_empty;
    private Date todayDate;
    private ArrayList<String> mTabTitles2 = new ArrayList<>();
    /**
     * Index-aligned with mTabTitles2; a tab's position selects its full date from here when
     * building the query range.
     */
    private ArrayList<String> mdaydatastrs = new ArrayList<>();
    private String startstr;//开始的字符时间
    private String endstr;//结束的字符时间

    private long startTime;//开始的时间
    private long endTime;//结束的时间

    private String mID;

    @BindView(R.id.tablayout2)
    TabLayout mTabLayout2;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private LuckNumberAdapter mAdapter;
    private List<RedRecordAndRankBean> mDatas = new ArrayList<>();
    @BindView(R.id.tv_tuiguangqian)
    TextView tv_tuiguangqian;
    @BindView(R.id.tv_tuiguangliang)
    TextView tv_tuiguangliang;
    /**
     * Page number sent with each request. It starts at 1, is reset to 1 on tab selection and
     * refresh, and is raised only by load-more.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_promotion_result, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "ID" argument is read only when arguments were supplied; otherwise mID stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mID = bundle.getString("ID");
        }
        initViewAndData();

    }

    private void initViewAndData() {

        todayDate = new Date();
        daydf.format(todayDate);
        originaldaydf.format(todayDate);

        getDayData();


        // Tabs are added without selecting them; the first selection, and so the first request,
        // comes from the delayed select below.
        for (int i = 0; i < mTabTitles2.size(); i++) {
            mTabLayout2.addTab(mTabLayout2.newTab().setText(mTabTitles2.get(i)), false);
        }
        mTabLayout2.addOnTabSelectedListener(this);
        // The 100 ms delayed select of the last tab, which is today, fires onTabSelected and loads
        // page 1 for today.
        mTabLayout2.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabLayout2.getTabAt(mTabTitles2.size() - 1).select();
            }
        }, 100);

        refreshLayout.setOnRefreshListener(mRefreshListener);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.view_color)));
        // Load-more is registered here, so scrolling to the end of the list runs
        // mLoadMoreListener.
        recyclerView.useDefaultLoadMore(); // 使用默认的加载更多的View。
        recyclerView.setLoadMoreListener(mLoadMoreListener); // 加载更多的监听。
        mAdapter = new LuckNumberAdapter(mContext, mDatas, 5);
        recyclerView.setAdapter(mAdapter);

    }

    private void getDayData() {

        mTabTitles2.clear();
        mdaydatastrs.clear();
        // The counter runs 79 down to 0, so the lists hold 80 days with index 0 the oldest and
        // index 79 today.
        for (int i = 79; i >= 0; i--) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(todayDate);
            calendar.add(Calendar.DATE, -1 * i);
            Date date = calendar.getTime();
            String formatstr = daydf.format(date);
            mTabTitles2.add(formatstr);

            String originalformatstr = originaldaydf.format(date);
            mdaydatastrs.add(originalformatstr);

        }


    }


    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The rows are cleared and page is set back to 1 before the request, so the
                    // reply is handled as a fresh first page.
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    page = 1;
                    requestLuckPersonList();
                    // The refresh spinner is stopped as soon as the request is sent, without
                    // waiting for data.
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
                    // Moves to the next page of 10 rows; selecting another tab starts again from
                    // page 1.
                    page++;
                    requestLuckPersonList();
                    // Tells the list that this load-more cycle has finished.
                    recyclerView.loadMoreFinish(false, true);
                }
            }, 500);
        }
    };

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Maps the tab position to its full date, then widens it to the first and last second of
        // that day.
        String datastr = mdaydatastrs.get(tab.getPosition());
        startstr = datastr + " 00:00:00";
        endstr = datastr + " 23:59:59";

        startTime = TimeUtil.getStringToDate(startstr, "yyyy/MM/dd HH:mm:ss");
        endTime = TimeUtil.getStringToDate(endstr, "yyyy/MM/dd HH:mm:ss");

        // Resetting page here is needed because load-more may have raised it for an earlier day;
        // without the reset the new day would start mid-list and keep the old rows.
        page = 1;
        requestLuckPersonList();

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    private void requestLuckPersonList() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 1);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            // With rows fixed at 10, page n asks for items 10(n-1)+1 through 10n, for example page
            // 3 asks for items 21 to 30.
            jsonObject.put("page", page);
            jsonObject.put("rows", 10);
            doPost("https://www.driverapp.example/hbb/redPacket/generalizeList", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFragmentJSONObject(JSONObject response, String url) {
        super.onFragmentJSONObject(response, url);
        try {
            // Page 1 replaces the rows; later pages are added below them.
            if (page == 1) {
                mDatas.clear();
            }
            // The two totals are each updated only when their key is present; otherwise the
            // previous text stays. A count or price unit is appended to the number.
            if (response.has("generalizeCount")){
                tv_tuiguangliang.setText(response.getInt("generalizeCount")+"个");
            }
            if (response.has("totalPrice")){
                tv_tuiguangqian.setText(response.getDouble("totalPrice")+"元");
            }

            // A missing "list" adds no rows, and the adapter is still notified.
            JSONArray jsonArray = response.has("list") ? response.getJSONArray("list") : null;
            if (jsonArray != null && jsonArray.length() > 0) {
                List<RedRecordAndRankBean> list = JSON.parseArray(jsonArray.toString()
                        , RedRecordAndRankBean.class);
                mDatas.addAll(list);
            }
            mAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentError(int status, String url) {
        super.onFragmentError(status, url);
    }
}
