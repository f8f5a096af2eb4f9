/*
 * Shows promotion totals and a paged record list for one of eight consecutive date ranges ending
 * today, picked from a TabLayout. getWeekData builds the ranges, the newest tab is selected after
 * 100 ms, and each selection sets startTime and endTime. requestLuckPersonList sends a type 1
 * request with that window plus page and a row count of 10. The page counter is shared state: tab
 * selection and pull to refresh reset it to 1, and load more increments it. onFragmentJSONObject
 * reads page to decide whether to replace or append rows, and updates the count and total labels.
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

public class WeekPromotionResultFragment extends CommonFragment implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.tablayout2)
    TabLayout mTabLayout2;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;


    /**
     * These two labels show generalizeCount and totalPrice from a reply, each with a unit suffix.
     */
    @BindView(R.id.tv_tuiguangliang)
    TextView tv_tuiguangliang;
    @BindView(R.id.tv_tuiguangqian)
    TextView tv_tuiguangqian;

    private FragmentActivity mContext;
    private View view;
    private ArrayList<String> mTabTitles2 = new ArrayList<>();
    private ArrayList<String> mdaydatastrs = new ArrayList<>();

    /**
     * None of these patterns contains a hyphen, so a joined date pair splits cleanly on '-' in
     * onTabSelected.
     */
    private SimpleDateFormat daydf = new SimpleDateFormat("MM/dd");//设置日期格式
    private SimpleDateFormat monthdf = new SimpleDateFormat("yyyy/MM");//设置月份格式
    private SimpleDateFormat originaldaydf = new SimpleDateFormat("yyyy/MM/dd");//设置日期格式
    private Date todayDate;

    private List<RedRecordAndRankBean> mDatas = new ArrayList<>();
    private LuckNumberAdapter mAdapter;
    /**
     * Page number sent with each request and read again when a reply is handled. It starts at 1.
     */
    private int page = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_promotion_result,container,false);
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewAndData();
    }

    private void initViewAndData(){
        //获取时间
        todayDate = new Date();
        String TodayMonth= daydf.format(todayDate);
        getWeekData();
        // Passing false adds the tab without selecting it, so no request fires while tabs are
        // added.
        for (int i = 0; i < mTabTitles2.size(); i++) {
            mTabLayout2.addTab(mTabLayout2.newTab().setText(mTabTitles2.get(i)), false);
        }
        //给TabLayout设置选中事件
        mTabLayout2.addOnTabSelectedListener(this);
        // Selecting the newest range is deferred 100 ms on the UI thread. By then this method has
        // created mAdapter, which the reply handler needs. The selection fires onTabSelected and
        // the first request.
        mTabLayout2.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabLayout2.getTabAt(mTabTitles2.size()-1).select();
            }
        }, 100);

        refreshLayout.setOnRefreshListener(mRefreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light);
        // 设置recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.view_color)));
        // Turns on the list's default load-more footer, whose loads go to mLoadMoreListener.
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(mLoadMoreListener);
        // mDatas is passed as the adapter's list, so later clear and addAll calls followed by
        // notifyDataSetChanged change what it shows.
        mAdapter = new LuckNumberAdapter(mContext,mDatas,5);
        recyclerView.setAdapter(mAdapter);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resets page to 1 before requesting, so the reply replaces the rows rather than
            // appending. The spinner stops without waiting for the reply.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    page = 1;
                    requestLuckPersonList();
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
        }
    };

    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // After 500 ms, asks for the next page with the same window, for example moving from
            // page 2 to 3. loadMoreFinish runs right after the request is sent, not when its reply
            // arrives.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page++;
                    requestLuckPersonList();
                    recyclerView.loadMoreFinish(false, true);
                }
            }, 500);
        }
    };
    private String startstr;
    private String endstr;
    private long startTime;
    private long endTime;
    //日期
    private void getWeekData() {
        temptitleweeks.clear();
        tempdayweeks.clear();
        mTabTitles2.clear();
        mdaydatastrs.clear();

        // Builds nine boundary dates, oldest first, in 6-day steps back from today: offsets of
        // -48, -42 and so on to -6 and 0 days.
        for (int i = 8; i >= 0; i--) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(todayDate);
            calendar.add(Calendar.DAY_OF_MONTH, -1 * i * 6);
            Date date = calendar.getTime();
            String daystr = daydf.format(date);
            temptitleweeks.add(daystr);
            String daydatastr = originaldaydf.format(date);
            tempdayweeks.add(daydatastr);
        }
        // Pairs neighbouring boundaries into eight ranges: tab 0 spans -48 to -42 days and tab 7
        // spans -6 days to today. Adjacent ranges share their boundary day.
        for (int i = 0; i < 8; i++) {
            mTabTitles2.add(temptitleweeks.get(i) + "-" + temptitleweeks.get(i + 1));
            mdaydatastrs.add(tempdayweeks.get(i) + "-" + tempdayweeks.get(i + 1));
        }
    }

    /**
     * Field initialisers run when the fragment is constructed, so these lists exist before
     * getWeekData uses them, even though they are declared below it.
     */
    ArrayList<String> temptitleweeks = new ArrayList<>();//标题中周数据
    ArrayList<String> tempdayweeks = new ArrayList<>();//后台需要的周数据

    /**
     * A new range starts again from page 1.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        String tab1 = mTabTitles2.get(tab.getPosition());
        String oriIDDate = mdaydatastrs.get(tab.getPosition());
        String[] split = oriIDDate.split("-");
        // The start gets 00:00:00 and the end 23:59:59, so a range covers seven calendar days,
        // both boundary days included.
        startstr = split[0]+" 00:00:00";
        endstr=split[1]+" 23:59:59";
        startTime= TimeUtil.getStringToDate(startstr, "yyyy/MM/dd HH:mm:ss");
        endTime=TimeUtil.getStringToDate(endstr, "yyyy/MM/dd HH:mm:ss");
        page = 1;
        requestLuckPersonList();
    }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
    //获取推广奖励记录列表 ||  我推广的用户列表
    private void requestLuckPersonList() {
        JSONObject params=new JSONObject();
        try {
            // Sends type 1 with the time window, the current page and a fixed rows value of 10.
            params.put("type",1);
            params.put("startTime",startTime);
            params.put("endTime",endTime);
            params.put("page",page);
            params.put("rows",10);
            doPost("https://www.app-host.example/hbb/redPacket/generalizeList", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onFragmentJSONObject(JSONObject result, String tag) {
        super.onFragmentJSONObject(result, tag);
        try {
            // Page 1 replaces the rows; later pages are added below them.
            if (page == 1) {
                mDatas.clear();
            }
            // Count and total are updated only when present. A missing "list" adds no rows.
            if (result.has("generalizeCount")){
                tv_tuiguangliang.setText(result.getInt("generalizeCount")+"个");
            }
            if (result.has("totalPrice")){
                // Concatenating a double prints whole numbers with a decimal part, so a total of
                // 12 shows as 12.0 before the suffix.
                tv_tuiguangqian.setText(result.getDouble("totalPrice")+"元");
            }
           JSONArray jsonArray = result.has("list") ? result.getJSONArray("list") : null;
            if (jsonArray!=null&&jsonArray.length()>0){
                // Example: after page 1 has loaded ten rows, a page 2 reply with ten items appends
                // them, giving 20 rows.
                List<RedRecordAndRankBean> redRecordAndRankBeen = JSON.parseArray(jsonArray.toString(), RedRecordAndRankBean.class);
                mDatas.addAll(redRecordAndRankBeen);
            }
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
