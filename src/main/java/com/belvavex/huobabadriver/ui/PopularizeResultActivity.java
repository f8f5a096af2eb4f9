/*
 * Shows a promotion results screen as three tabbed pages (day, week and month), built the same way
 * as the ranking screen. Titles and fragments are filled in matching order and given to one pager
 * adapter that the tab strip is linked to. doGetDate posts a request with type 1 to the promotion
 * list endpoint.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.MyFragmentPagerAdapter;
import com.belvavex.huobabadriver.fragment.DayPromotionResultFragment;
import com.belvavex.huobabadriver.fragment.MonthPromotionResultFragment;
import com.belvavex.huobabadriver.fragment.WeekPromotionResultFragment;
import com.belvavex.huobabadriver.util.KeyBoardUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PopularizeResultActivity extends CommonActivity implements View.OnClickListener {
    private TabLayout mTabLayout1;
    private ArrayList<String> mTabTitles1 = new ArrayList<String>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    MyFragmentPagerAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_popularize_result);
    }

    @Override
    public void bindView() {
        setTitle("APP推广战绩");
        // The titles are cleared first so a repeated bindView call does not add a second
        // day/week/month set; initFragmentList does the same for the pages.
        mTabTitles1.clear();
        mTabTitles1.add("日");
        mTabTitles1.add("周");
        mTabTitles1.add("月");
        initFragmentList();
        mTabLayout1 = (TabLayout) findViewById(R.id.tablayout1);
        for (int i = 0; i < mTabTitles1.size(); i++) {
            mTabLayout1.addTab(mTabLayout1.newTab().setText(mTabTitles1.get(i)));
        }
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
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Fragment i and title i come from the two lists in the same order, so position 0 is the
        // day page, 1 the week page and 2 the month page.
        myAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTabTitles1);
        mTabLayout1.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(myAdapter);
        // A limit equal to the page count (3) keeps every other page within reach of the current
        // one. With three pages the furthest page is two away, so once all three fragments are
        // created they stay alive instead of being rebuilt on swipes.
        mViewPager.setOffscreenPageLimit(mTabTitles1.size());
        myAdapter.notifyDataSetChanged();

    }

    @Override
    public void doGetDate() {
        try {
            JSONObject object = new JSONObject();
            object.put("type", 1);
            // The body is the JSON text {"type":1}. If building it throws a JSONException, the
            // error is only logged and no request is sent.
            doAtyPost("https://www.cargo-service.example/hbb/redPacket/generalizeList", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initFragmentList() {
        mFragments.clear();
        mFragments.add(new DayPromotionResultFragment());
        mFragments.add(new WeekPromotionResultFragment());
        mFragments.add(new MonthPromotionResultFragment());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Pressing the header's back area hides the soft keyboard before finishing, so the
            // keyboard does not linger over the previous screen.
            case R.id.layout_header_left:
                KeyBoardUtil.hide(PopularizeResultActivity.this);
                finish();
                break;
        }
    }
}
