/*
 * Builds the profile pager from SpUtil.type(): the matching three fragments go into mFragments,
 * the matching titles become tab entries, and MyPagerAdapter serves the fragments to the
 * ViewPager. The tab bar and pager stay in step both ways: a tab tap moves the pager, and a page
 * change selects the tab. For type 2, tapping the third tab also publishes the vehicle page into
 * the static chePaiDateFragment1. Any type other than 2, 3 or 4 leaves the pager without an
 * adapter and the tab bar without data.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.TabEntity;
import com.belvavex.huobabadriver.fragment.CZ_CheLiangDetailsFragment;
import com.belvavex.huobabadriver.fragment.CZ_MyDetailsFragment;
import com.belvavex.huobabadriver.fragment.CZ_ZhaoPianDetailsFragment;
import com.belvavex.huobabadriver.fragment.CommonFragment;
import com.belvavex.huobabadriver.fragment.DjMyDetailsFragment;
import com.belvavex.huobabadriver.fragment.DjZhaoPianDetailsFragment;
import com.belvavex.huobabadriver.fragment.JibenziliaoFragment;
import com.belvavex.huobabadriver.fragment.XsgMyDetailsFragment;
import com.belvavex.huobabadriver.fragment.XsgZhaoPianDetailsFragment;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen whose tabs depend on SpUtil.type(): 2 gets personal, vehicle and photo pages; 3
 * and 4 get basic, personal and photo pages.
 */
public class JibenziliaoActivity extends CommonActivity {

    @BindView(R.id.tablay)
    CommonTabLayout tablay;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Filled by doGetDate and read by MyPagerAdapter for its count and its items.
     */
    private List<CommonFragment> mFragments;
    private String[] mTitles = {"个人资料", "车辆资料", "照片资料"};
    private String[] XsgmTitles = {"基本资料", "个人资料", "照片资料"};
    /**
     * Created once per activity; each doGetDate call appends three entries to it.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Static, so it is shared across instances and outlives this activity; it is set only from the
     * tab listener below and may be null until then.
     */
    public static CZ_CheLiangDetailsFragment chePaiDateFragment1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_jibenziliao);
    }

    @Override
    public void bindView() {
        setTitle("基本资料");
        // The pager is set up as soon as the views are bound, without waiting for other data.
        doGetDate();
    }

    @Override
    public void doGetDate() {
        mFragments = new ArrayList<>();
        LogUtil.e("Type:" + SpUtil.type());
        if (SpUtil.type() == 2) {
            mFragments.add(new CZ_MyDetailsFragment());
            mFragments.add(new CZ_CheLiangDetailsFragment());
            mFragments.add(new CZ_ZhaoPianDetailsFragment());

            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
            }

            viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
            tablay.setTabData(mTabEntities);

        } else if (SpUtil.type() == 3) {
            mFragments.add(new JibenziliaoFragment());
            mFragments.add(new XsgMyDetailsFragment());
            mFragments.add(new XsgZhaoPianDetailsFragment());

            for (int i = 0; i < XsgmTitles.length; i++) {
                mTabEntities.add(new TabEntity(XsgmTitles[i], 0, 0));
            }

            viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
            tablay.setTabData(mTabEntities);
        } else if (SpUtil.type() == 4) {
            // Type 4 shares the basic-info fragment and XsgmTitles with type 3 and differs only in
            // the personal and photo fragments.
            mFragments.add(new JibenziliaoFragment());
            mFragments.add(new DjMyDetailsFragment());
            mFragments.add(new DjZhaoPianDetailsFragment());

            for (int i = 0; i < XsgmTitles.length; i++) {
                mTabEntities.add(new TabEntity(XsgmTitles[i], 0, 0));
            }

            viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
            tablay.setTabData(mTabEntities);
        }

        tablay.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only a tap on the photo tab for type 2 does this; reaching that page by swiping
                // leaves chePaiDateFragment1 unchanged. findFragmentByTag returns null if the
                // vehicle page has not been added yet.
                if (position == 2 && SpUtil.type() == 2) {
                    // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"
                    chePaiDateFragment1 = (CZ_CheLiangDetailsFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 1);
                }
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
                // Keeps the tab bar in line with swipes; the tab listener above does the reverse.
                tablay.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setCurrentItem(0);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment with the page's tag is
            // attached, so after a restore the instances in mFragments may not be the ones shown.
            return mFragments.get(position);
        }
    }
}
