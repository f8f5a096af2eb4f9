/*
 * Shows a first-run guide of full-screen coloured text pages in a ViewPager, with one dot per page
 * in llPoint. The page listener and the first showPage call keep the current dot highlighted and
 * show tvExperience only on the last page. Tapping that button stores the "guide" flag and
 * replaces this screen with MainActivity. pageTexts and pageColors are read with the same page
 * position, so they must stay the same length.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.PreferenceUtils;

/**
 * First-run guide: swipeable pages with dots; "立即体验" on the last page stores guide=true and
 * opens MainActivity.
 */
public class SplashActivity extends CommonActivity {

    @BindView(R.id.viewpage)
    ViewPager viewPage;
    @BindView(R.id.llPoint)
    LinearLayout llPoint;
    @BindView(R.id.tv_experience)
    TextView tvExperience;

    /**
     * The length of this array sets the page count, the number of dots and which page counts as
     * last.
     */
    private int[] pageTexts = {R.string.splash_page_1, R.string.splash_page_2, R.string.splash_page_3};
    private int[] pageColors = {R.color.home_text, R.color.colorBlue, R.color.green};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_splash);
    }

    @Override
    public void bindView() {
        setTitleLayoutVisiable(false);
        // Converts 8 dp to pixels; at density 2 each dot is 16 px square, with 8 px margins on
        // both sides, so neighbouring dots are 16 px apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageTexts.length; i++) {
            View point = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            // Dots are added without a colour here; showPage paints every one of them.
            llPoint.addView(point, params);
        }
        viewPage.setAdapter(new GuideAdapter());
        viewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Paints the dots and hides the button for the starting page, since the listener only
        // reacts to later selections.
        showPage(0);
    }

    @Override
    public void doGetDate() {

    }

    // Marks the current dot and shows the button only on the last page.
    private void showPage(int position) {
        // For example, at position 1 of 3 pages, dots 0 and 2 turn grey and dot 1 takes home_text.
        for (int i = 0; i < llPoint.getChildCount(); i++) {
            llPoint.getChildAt(i).setBackgroundColor(ContextCompat.getColor(this,
                    i == position ? R.color.home_text : R.color.greyBBB));
        }
        // With three pages the button shows only at position 2.
        tvExperience.setVisibility(position == pageTexts.length - 1 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_experience)
    void onViewClicked() {
        PreferenceUtils.putBoolean("guide", true);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the guide from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageTexts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the TextView itself, because instantiateItem returns the
            // view it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(SplashActivity.this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(24);
            page.setTextColor(ContextCompat.getColor(SplashActivity.this, android.R.color.white));
            // Background colour and text both come from the arrays by the same position.
            page.setBackgroundColor(ContextCompat.getColor(SplashActivity.this, pageColors[position]));
            page.setText(pageTexts[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }
}
