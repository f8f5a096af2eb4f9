package com.belvavex.huobabadriver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.MyFragmentPagerAdapter;
import com.belvavex.huobabadriver.bean.EventMessage;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Orders tab of MainActivity: in-progress (OrderCarriedFragment) and cancelled
 * (OrderCancelFragment) orders in a ViewPager. The pager adapter gives each page its user-visible
 * hint, which is what makes the cancelled page load. OrderCarriedFragment.isShow and event 31
 * (MainActivity.Notice(2)) bring the in-progress page to the front.
 */
public class OrderFragment extends CommonFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private View view;
    private OrderCarriedFragment carriedFragment;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The title order matches mFragments: index 0 is the in-progress page.
     */
    private ArrayList<String> mTitles = new ArrayList<>(Arrays.asList("进行中", "已取消"));

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its pages are kept for the fragment's life, so the setup below runs only
        // once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order, container, false);
            ButterKnife.bind(this, view);
            // Checked first because EventBus throws when the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            carriedFragment = new OrderCarriedFragment();
            mFragments.add(carriedFragment);
            mFragments.add(new OrderCancelFragment());
            // The child fragment manager makes both pages children of this fragment.
            viewpager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), mFragments, mTitles));
            tabLayout.setupWithViewPager(viewpager);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showCarried();
    }

    // Child pages do not hear the tab being shown, so the in-progress list is reloaded from here.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showCarried();
            // This is forwarded only while the in-progress page is current and attached, so it
            // reloads its list.
            if (viewpager != null && viewpager.getCurrentItem() == 0 && carriedFragment.isAdded()) {
                carriedFragment.onHiddenChanged(false);
            }
        }
    }

    // isShow is set before an order's detail screen opens and by MainActivity.Notice(2).
    private void showCarried() {
        // viewpager is null until the view has been created.
        if (OrderCarriedFragment.isShow && viewpager != null) {
            viewpager.setCurrentItem(0);
        }
    }

    /**
     * POSTING runs on the sender's thread, so event 31 must be posted from the main thread, since
     * it moves the pager.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPostingEvent(EventMessage eventMessage) {
        if (eventMessage.getType() == 31 && viewpager != null) {
            viewpager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy matches registering once, because the view is kept for the
        // fragment's life.
        EventBus.getDefault().unregister(this);
    }
}
