/*
 * Shows a strip of 80 day tabs, from 79 days ago up to today, and lists the records returned for
 * whichever day is selected. getDayData builds two parallel lists of dates, one for tab labels and
 * one for building queries, and the tabs are created from them. Selecting a tab turns that day
 * into a start and end time held in fields. requestLuckPersonList then posts a type 2 query with
 * that range. onFragmentJSONObject replaces the contents of mDatas, the list the adapter shares.
 * Pull-to-refresh repeats the query for the current day, so a tab must have been selected first
 * for the range fields to be set.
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

public class DayPromotionFragment extends CommonFragment implements TabLayout.OnTabSelectedListener {

    private FragmentActivity mContext;
    private View view;

    /**
     * daydf gives the short tab label and originaldaydf the full year/month/day text used for the
     * query range; both format the same Date in getDayData, so their lists stay index-aligned.
     */
    private SimpleDateFormat daydf = new SimpleDateFormat("MM/dd");
    private SimpleDateFormat originaldaydf = new SimpleDateFormat("yyyy/MM/dd");

    private TextView tv_empty;
    private Date todayDate;
    /**
     * Both lists hold 80 entries in the same order, and a tab's position indexes straight into
     * them.
     */
    private ArrayList<String> mTabTitles2 = new ArrayList<>();
    private ArrayList<String> mdaydatastrs = new ArrayList<>();
 private String startstr;//开始的字符时间
    private String endstr;//结束的字符时间

    /**
     * Set by onTabSelected and read by every request, including refreshes, so they always describe
     * the last selected day.
     */
    private long startTime;//开始的时间
    private long endTime;//结束的时间



    @BindView(R.id.tablayout2)
    TabLayout mTabLayout2;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private LuckNumberAdapter mAdapter;
    private List<RedRecordAndRankBean> mDatas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_promotion, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewAndData();
    }


    private void initViewAndData() {

        todayDate = new Date();
       // Must run before the tab loop below; with empty lists no tabs would be added and the
       // delayed select would find no tab.
       getDayData();
        for (int i = 0; i < mTabTitles2.size(); i++) {
            // Tabs are added with selected set to false, so building the strip triggers no
            // selection and no request.
            mTabLayout2.addTab(mTabLayout2.newTab().setText(mTabTitles2.get(i)), false);
        }
        mTabLayout2.addOnTabSelectedListener(this);
        // After a 100 ms delay the last tab, index 79 (today), is selected, which calls
        // onTabSelected and sends the first request.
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
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(),R.color.view_color)));
        // The adapter is given the same mDatas instance, so clearing or filling mDatas and then
        // calling notifyDataSetChanged is enough to update the rows.
        mAdapter = new LuckNumberAdapter(mContext,mDatas,3);
        recyclerView.setAdapter(mAdapter);

    }

    private void getDayData() {

        mTabTitles2.clear();
        mdaydatastrs.clear();
        // The counter runs 79 down to 0, so index 0 is 79 days before today and index 79 is today:
        // oldest tab on the left, newest on the right.
        for (int i = 79; i >= 0; i--) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(todayDate);
            // Calendar rolls across month and year boundaries, so stepping back 5 days from the
            // 3rd of a month lands near the end of the month before.
            calendar.add(Calendar.DATE, -1 * i);
            Date date = calendar.getTime();
            String formatstr = daydf.format(date);
            mTabTitles2.add(formatstr);

            String originalformatstr = originaldaydf.format(date);
            mdaydatastrs.add(originalformatstr);

        }


    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position picks the matching full date, for example position 79 gives today's
        // yyyy/MM/dd text.
        String datastr = mdaydatastrs.get(tab.getPosition());
        // Appending the first and last second of the day makes the range cover the whole selected
        // day; both strings are parsed with the same pattern by TimeUtil.
        startstr=datastr+" 00:00:00";
        endstr=datastr+" 23:59:59";

        startTime= TimeUtil.getStringToDate(startstr,"yyyy/MM/dd HH:mm:ss");
        endTime= TimeUtil.getStringToDate(endstr,"yyyy/MM/dd HH:mm:ss");

        requestLuckPersonList();

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    private void requestLuckPersonList() {

        JSONObject jsonObject = new JSONObject();
        try {
            // The request carries only the type and the day range, with no paging, so each
            // response is treated as the complete list for that day.
            jsonObject.put("type", 2);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            doPost("https://www.driverapp.example/hbb/redPacket/generalizeList", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFragmentError(int status, String url) {
        super.onFragmentError(status, url);
    }

    @Override
    public void onFragmentJSONObject(JSONObject response, String url) {
        super.onFragmentJSONObject(response, url);
        try {
            // Clearing before parsing means each response replaces the previous day's rows rather
            // than adding to them.
            mDatas.clear();
               JSONArray jsonArray = response.has("list") ? response.getJSONArray("list") : null;
               // An empty or missing list leaves mDatas empty, and the adapter is still
               // notified so old rows disappear.
               if (jsonArray!=null && jsonArray.length() > 0){
                  List<RedRecordAndRankBean> list = JSON.parseArray(jsonArray.toString()
                          , RedRecordAndRankBean.class);
                  mDatas.addAll(list);
               }
               mAdapter.notifyDataSetChanged();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // After a 500 ms delay the rows are emptied and the current day is queried again.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    requestLuckPersonList();
                    // The spinner is stopped right after the request is issued, not when the
                    // response arrives.
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
        }

    };

    /**
     * 加载更多
     */
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLuckPersonList();
                    recyclerView.loadMoreFinish(false, true);
                }
            }, 500);
        }

    };
}
