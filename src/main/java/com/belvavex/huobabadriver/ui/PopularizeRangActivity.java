/*
 * Shows the ranking for the app promotion scheme on three swipeable pages: day, week and month.
 * bindView fills the tab titles and the three fragments in the same order. It hands both lists to
 * one pager adapter and then links the tab strip to the pager.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.MyFragmentPagerAdapter;
import com.belvavex.huobabadriver.fragment.DayPromotionFragment;
import com.belvavex.huobabadriver.fragment.MonthPromotionFragment;
import com.belvavex.huobabadriver.fragment.WeekPromotionFragment;
import com.belvavex.huobabadriver.util.KeyBoardUtil;
import com.belvavex.huobabadriver.view.CustomViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PopularizeRangActivity extends CommonActivity implements View.OnClickListener {
    private TabLayout mTabLayout1;
    private ArrayList<String> mTabTitles1 = new ArrayList<String>();
    /**
     * Holds the day, week and month fragments at positions 0, 1 and 2, the same positions as their
     * titles in mTabTitles1. The adapter receives both lists, so the two must keep the same length
     * and order.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private CustomViewPager mViewPager;
    MyFragmentPagerAdapter myAdapter;
    /**
     * Formats a date as a two-digit month and day joined by a slash. monthdf gives a four-digit
     * year and a two-digit month in the same way.
     */
    private SimpleDateFormat daydf = new SimpleDateFormat("MM/dd");
    private SimpleDateFormat monthdf = new SimpleDateFormat("yyyy/MM");
    private Date todayDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_popularize_rang);
    }

    @Override
    public void bindView() {
        setTitle("APP推广系统前10名");
        todayDate = new Date();
        daydf.format(todayDate);
        // Both lists are cleared before they are filled, so calling bindView again does not append
        // a second set of titles or fragments.
        mTabTitles1.clear();
        mTabTitles1.add("日");
        mTabTitles1.add("周");
        mTabTitles1.add("月");
        initFragmentList();
        mTabLayout1 = (TabLayout) findViewById(R.id.tablayout1);
        for (int i = 0; i < mTabTitles1.size(); i++) {
            mTabLayout1.addTab(mTabLayout1.newTab().setText(mTabTitles1.get(i)));
        }

        mViewPager =  (CustomViewPager) findViewById(R.id.viewPager);
        // One adapter serves every page, pairing fragment i with title i from the two lists built
        // above.
        myAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTabTitles1);
        mViewPager.setAdapter(myAdapter);
        mViewPager.setOffscreenPageLimit(0);
        myAdapter.notifyDataSetChanged();

        // The adapter is already attached at this point, so linking here lets tab taps and page
        // swipes move together.
        mTabLayout1.setupWithViewPager(mViewPager);
        mTabLayout1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initFragmentList() {
        mFragments.clear();
        mFragments.add(new DayPromotionFragment());
        mFragments.add(new WeekPromotionFragment());
        mFragments.add(new MonthPromotionFragment());
    }
    @Override
    public void doGetDate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header's back area hides the soft keyboard before closing, so the keyboard does
            // not stay up over the screen underneath.
            case R.id.layout_header_left:
                KeyBoardUtil.hide(this);
                finish();
                break;
        }
    }
}
