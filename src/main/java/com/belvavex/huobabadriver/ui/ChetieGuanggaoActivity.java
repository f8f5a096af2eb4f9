/*
 * Shows two pages, sticker upload and sticker statistics, in a ViewPager driven by a tab bar, and
 * submits the uploaded sticker images. doGetDate builds the fragments and tabs, links the tab bar
 * and pager so each follows the other, and opens on page 1. Tapping tv_audit finds the page-0
 * fragment, turns its uList into url/type/acid entries and posts them. The response for that
 * endpoint shows a toast and closes the screen. Other code can hide the submit button through the
 * static tvAudit via isVisibility.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.TabEntity;
import com.belvavex.huobabadriver.fragment.ChetieTongjiFragment;
import com.belvavex.huobabadriver.fragment.CommonFragment;
import com.belvavex.huobabadriver.fragment.ShangchuanChetieFragment;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车贴统计
 * Two-tab screen: uploads the driver's sticker photos (page 0) and shows sticker statistics.
 */

public class ChetieGuanggaoActivity extends CommonActivity implements View.OnClickListener {

    CommonTabLayout tablay;
    ViewPager viewpager;
    /**
     * Static so isVisibility can reach it without an instance. It holds the view from whichever
     * instance ran bindView last.
     */
    public static TextView tvAudit;
    FrameLayout flRegisterdTitle;
    TextView tvRegistTitle;
    LinearLayout llReturn;

    /**
     * Read by getPageTitle by position, so the order must match mFragments.
     */
    private String[] mTitles = {
            "上传车贴", "车贴统计"
    };

    /**
     * Only appended to, in doGetDate, so doGetDate has to run once per instance or the tabs are
     * duplicated.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private List<CommonFragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        // Called here after setContentView, because it looks up views in that layout.
        bindView();
    }

    @Override
    public void bindView() {
        tablay = (CommonTabLayout) findViewById(R.id.tablay);
        viewpager =  (ViewPager) findViewById(R.id.viewpager);
        tvAudit = (TextView) findViewById(R.id.tv_audit);
        tvAudit.setOnClickListener(this);

        flRegisterdTitle = (FrameLayout) findViewById(R.id.fl_registerd_title);
        tvRegistTitle = (TextView) findViewById(R.id.tv_regist);
        llReturn = (LinearLayout) findViewById(R.id.ll_return);
        llReturn.setOnClickListener(this);
        flRegisterdTitle.setVisibility(View.VISIBLE);
        tvRegistTitle.setText("车贴统计");

        doGetDate();
    }

    /**
     * Only hides the button. Passing false leaves it as it is, and nothing here shows it again.
     */
    public static void isVisibility(boolean isChange) {
        if (isChange) {
            tvAudit.setVisibility(View.GONE);
        }
    }

    @Override
    public void doGetDate() {
        mFragments = new ArrayList<>();
        mFragments.add(new ShangchuanChetieFragment());
        mFragments.add(new ChetieTongjiFragment());

        mTabEntities.add(new TabEntity("上传车贴", 0, 0));
        mTabEntities.add(new TabEntity("车贴统计", 0, 0));
        tablay.setTabData(mTabEntities);

        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // This listener and the page listener below keep the two in step: a tab tap moves the
        // pager, and a swipe moves the tab.
        tablay.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tablay.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the statistics page.
        viewpager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_audit:
                // Finds the position-0 fragment by the tag FragmentPagerAdapter gives the pages it
                // adds: "android:switcher:", the pager id, then ":0".
                ShangchuanChetieFragment frag = (ShangchuanChetieFragment) (getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0"));
                try {
                    JSONArray urlAndtype = new JSONArray();
                    for (int i = 0; i < frag.uList.size(); i++) {
                        // The first entry with an empty image stops the whole submission with a
                        // toast. For example, with three entries where the second is empty,
                        // nothing is posted.
                        if (TextUtils.isEmpty(frag.uList.get(i).getImage())) {
                            ToastUtil.showMessage("请上传全部车贴");
                            return;
                        }
                        JSONObject object = new JSONObject();
                        object.put("url", frag.uList.get(i).getImage());
                        object.put("type", frag.uList.get(i).getType());
                        object.put("acid", frag.uList.get(i).getAcid());
                        urlAndtype.put(object);
                    }
                    // The body is {"urlAndTypeList":[{url,type,acid},…]}, with entries in uList
                    // order; an empty uList posts an empty array.
                    JSONObject object = new JSONObject();
                    object.put("urlAndTypeList", urlAndtype);
                    doAtyPost("https://www.freight.example/api/user/addAdvertisingUser", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_return:
                finish();
                break;
        }
    }

    @Override
    public void onNetJSONObject(JSONObject response, String url) {
        super.onNetJSONObject(response, url);
        // Matched by substring; responses from other endpoints only get the base handling.
        if (url.contains("https://www.freight.example/api/user/addAdvertisingUser")) {
            ToastUtil.showMessage("提交成功");
            finish();
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Relies on mFragments, which doGetDate creates before it sets this adapter on the
            // pager.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
