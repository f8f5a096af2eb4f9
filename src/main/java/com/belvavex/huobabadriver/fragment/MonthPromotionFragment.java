/*
 * Builds twelve month tabs ending at the current month and keeps each tab's first and last day in
 * mMonthRanges. Selecting a tab turns that range into start and end times for a type 2 request.
 * Every reply replaces the whole list, and pull-to-refresh empties the rows and asks again for the
 * last selected month. No page number is sent.
 */
package com.belvavex.huobabadriver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists promotion records (type 2) for one of the last twelve months shown as tabs, the current
 * month on the right.
 */
public class MonthPromotionFragment extends CommonFragment implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.tablayout2)
    TabLayout mTabLayout2;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * monthdf formats the tab titles and daydf the range bounds, both in the device's default
     * locale and time zone.
     */
    private SimpleDateFormat monthdf = new SimpleDateFormat("yyyy/MM");
    private SimpleDateFormat daydf = new SimpleDateFormat("yyyy/MM/dd");
    // For each tab: its first and last day as "yyyy/MM/dd".
    private ArrayList<String[]> mMonthRanges = new ArrayList<>();
    private List<RedRecordAndRankBean> mDatas = new ArrayList<>();
    private LuckNumberAdapter mAdapter;
    /**
     * startTime and endTime hold the bounds of the selected tab. requestList reads them, so a
     * refresh reuses the month last selected.
     */
    private long startTime;
    private long endTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotion, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs again when the pager rebuilds this page's view, so the ranges start afresh.
        mMonthRanges.clear();
        // Counting i down from 11 adds the oldest month first, so position 0 is eleven months back
        // and position 11 is the current month.
        for (int i = 11; i >= 0; i--) {
            Calendar calendar = Calendar.getInstance();
            // Setting day 1 before the month is moved makes the first formatted date the month's
            // first day, and the start day exists in every month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, -i);
            String title = monthdf.format(calendar.getTime());
            String first = daydf.format(calendar.getTime());
            // getActualMaximum gives that month's real last day: 28 or 29 for February, and 30 or
            // 31 for other months.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            mMonthRanges.add(new String[]{first, daydf.format(calendar.getTime())});
            // false keeps every added tab unselected. The delayed select of the last tab is then a
            // real change that fires onTabSelected rather than onTabReselected, which does
            // nothing.
            mTabLayout2.addTab(mTabLayout2.newTab().setText(title), false);
        }
        mTabLayout2.addOnTabSelectedListener(this);
        // Selecting the current month sets the range and sends the first request.
        mTabLayout2.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabLayout2.getTabAt(mMonthRanges.size() - 1).select();
            }
        }, 100);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The rows are cleared at once, so the list is empty while the new request runs.
                // setRefreshing(false) hides the spinner without waiting for the reply.
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                requestList();
                refreshLayout.setRefreshing(false);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.view_color)));
        // The adapter shares mDatas, so it shows changes to that list after notifyDataSetChanged.
        mAdapter = new LuckNumberAdapter(getActivity(), mDatas, 3);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position indexes mMonthRanges directly, because both were filled in the same loop
        // and order.
        String[] range = mMonthRanges.get(tab.getPosition());
        // The range runs from the first day at 00:00:00 to the last day at 23:59:59 in local time.
        // For a 30-day month that is day 01 to day 30, converted by TimeUtil into the numbers the
        // request sends.
        startTime = TimeUtil.getStringToDate(range[0] + " 00:00:00", "yyyy/MM/dd HH:mm:ss");
        endTime = TimeUtil.getStringToDate(range[1] + " 23:59:59", "yyyy/MM/dd HH:mm:ss");
        requestList();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void requestList() {
        try {
            JSONObject params = new JSONObject();
            params.put("type", 2);
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            doPost("https://www.app-host.example/hbb/redPacket/generalizeList", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentJSONObject(JSONObject result, String tag) {
        super.onFragmentJSONObject(result, tag);
        try {
            // Clearing on every reply makes each response replace the list. A reply with no
            // "list", or an empty one, leaves the list empty; otherwise fastjson maps each element
            // to a RedRecordAndRankBean.
            mDatas.clear();
            JSONArray jsonArray = result.has("list") ? result.getJSONArray("list") : null;
            if (jsonArray != null && jsonArray.length() > 0) {
                mDatas.addAll(JSON.parseArray(jsonArray.toString(), RedRecordAndRankBean.class));
            }
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
