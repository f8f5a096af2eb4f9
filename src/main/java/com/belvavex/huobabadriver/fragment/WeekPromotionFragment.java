/*
 * Lists promotion records for one of eight consecutive date ranges ending today, chosen through a
 * TabLayout. getWeekData computes the ranges, and initViewAndData adds one tab per range, then
 * selects the newest after a short delay. Each selection turns its range into startTime and
 * endTime and posts a type 2 request with them. onFragmentJSONObject replaces the shared mDatas
 * list with the parsed list array and notifies LuckNumberAdapter, which holds that same list. Pull
 * to refresh repeats the request for the range last selected.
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

public class WeekPromotionFragment extends CommonFragment implements TabLayout.OnTabSelectedListener{

    @BindView(R.id.tablayout2)
    TabLayout mTabLayout2;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;


    private FragmentActivity mContext;
    private View view;
    private ArrayList<String> mTabTitles2 = new ArrayList<>();
    /**
     * Parallel to mTabTitles2. The same index holds the full yyyy/MM/dd pair that onTabSelected
     * parses, while the title shows only MM/dd.
     */
    private ArrayList<String> mdaydatastrs = new ArrayList<>();
    private String mID;

    private List<RedRecordAndRankBean> mDatas = new ArrayList<>();
    private LuckNumberAdapter mAdapter;
    private TextView tv_empty;

    /**
     * Neither pattern contains a hyphen, so onTabSelected can split a joined pair on '-' into
     * exactly two dates.
     */
    private SimpleDateFormat daydf = new SimpleDateFormat("MM/dd");//设置日期格式
    private SimpleDateFormat originaldaydf = new SimpleDateFormat("yyyy/MM/dd");//设置日期格式
    private Date todayDate;
    ArrayList<String> temptitleweeks = new ArrayList<>();//标题中周数据
    ArrayList<String> tempdayweeks = new ArrayList<>();//后台需要的周数据

    private String startstr;
    private String endstr;
    private long startTime;
    private long endTime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored activity is later passed to the adapter as its context.
        mContext=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_promotion,container,false);
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments()!=null) {
            mID = getArguments().getString("ID");
        }
        initViewAndData();
    }

    private void initViewAndData(){
        //获取时间
        todayDate = new Date();
        //获取过去几周的标题时间
        getWeekData();
        for (int i = 0; i < mTabTitles2.size(); i++) {
            // Passing false adds the tab without selecting it. No onTabSelected fires while tabs
            // are added, and no request is made per tab.
            mTabLayout2.addTab(mTabLayout2.newTab().setText(mTabTitles2.get(i)), false);
        }
        //给TabLayout设置选中事件
        mTabLayout2.addOnTabSelectedListener(this);
        // Selecting the last, newest range is deferred 100 ms on the UI thread. By then this
        // method has created mAdapter, which the reply handler needs. The selection fires
        // onTabSelected and the first request.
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
        mAdapter = new LuckNumberAdapter(mContext,mDatas,3);
        recyclerView.setAdapter(mAdapter);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // After 500 ms the list is emptied and the same startTime and endTime are requested
            // again. The spinner stops at once rather than when the reply arrives.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    requestLuckPersonList();
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
        }
    };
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

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The pair holds two yyyy/MM/dd dates joined by '-'. The start gets 00:00:00 and the end
        // 23:59:59, so one range covers seven calendar days, both boundary days included.
        String oriIDDate = mdaydatastrs.get(tab.getPosition());
        String[] split = oriIDDate.split("-");
        startstr = split[0]+" 00:00:00";
        endstr=split[1]+" 23:59:59";
        startTime= TimeUtil.getStringToDate(startstr, "yyyy/MM/dd HH:mm:ss");
        endTime=TimeUtil.getStringToDate(endstr, "yyyy/MM/dd HH:mm:ss");
        requestLuckPersonList();
    }
    //获取推广奖励记录列表 ||  我推广的用户列表
    private void requestLuckPersonList() {
        JSONObject params=new JSONObject();
        try {
            // Sends type 2 with only the time window. No page or row count is sent here, unlike
            // the paged result screen.
            params.put("type",2);
            params.put("startTime",startTime);
            params.put("endTime",endTime);
            doPost("https://www.app-host.example/hbb/redPacket/generalizeList", params.toString());
        } catch (JSONException e) {
            // If building the parameters fails, the error is only printed and no request is sent.
            e.printStackTrace();
        }
    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onFragmentError(int status, String url) {
        super.onFragmentError(status, url);
    }

    @Override
    public void onFragmentJSONObject(JSONObject result, String tag) {
        super.onFragmentJSONObject(result, tag);
        try {
            // Every reply replaces the rows, since this screen has no paging. A missing or empty
            // list leaves the list empty once the adapter is notified.
            mDatas.clear();
            JSONArray jsonArray = result.has("list") ? result.getJSONArray("list") : null;
            if (jsonArray!=null&&jsonArray.length()>0){
                // fastjson maps each array element to a RedRecordAndRankBean.
                List<RedRecordAndRankBean> redRecordAndRankBeen = JSON.parseArray(jsonArray.toString(), RedRecordAndRankBean.class);
                mDatas.addAll(redRecordAndRankBeen);
            }
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
