/*
 * Tests MainActivity's orders tab by building it with an ActivityController, clicking the orders
 * tab and reading the in-progress and cancelled pages found inside OrderFragment's child
 * fragments. Only one main screen is kept at a time: ordersTab destroys the previous one before
 * logging in again, and closeMain runs after each test. Rows are read from each page's
 * RecyclerView after a forced fixed-size layout, with the load-more footer left out of the count.
 * copies adds eleven orders to the server so that a list holds more than its first page, and
 * scrolling to the bottom then loads the rest.
 */
package com.belvavex.huobabadriver;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.belvavex.huobabadriver.fragment.HomeFragment;
import com.belvavex.huobabadriver.fragment.OrderCancelFragment;
import com.belvavex.huobabadriver.fragment.OrderCarriedFragment;
import com.belvavex.huobabadriver.fragment.OrderFragment;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.DjOrderDetailedActivity;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.OrderDetailedActivity;
import com.belvavex.huobabadriver.ui.XsgOrderDetailedActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.belvavex.huobabadriver.HomeTest.order;
import static com.belvavex.huobabadriver.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MainActivity's orders tab: the in-progress and cancelled pages and the detail screens they open. */
public class OrdersTabTest extends AppTest {

    /**
     * The main screen currently open; ordersTab replaces it and closeMain tears it down.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Builds through setup so the screen is created, started and resumed, then idles 800 ms after
     * the tab click so the page's first load can answer.
     */
    MainActivity ordersTab(String uid, int type) {
        if (controller != null) {
            closeMain();
        }
        loginAs(uid, type);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get().findViewById(R.id.rb_order));
        idleFor(800);
        return controller.get();
    }

    @After
    public void closeMain() {
        // Pause, stop and destroy follow the lifecycle order, as the controller needs.
        controller.pause().stop().destroy();
    }

    /**
     * The pages are children of OrderFragment, not of the activity, so the search goes one
     * fragment manager deeper; a page the pager has not created fails the test.
     */
    static <T extends Fragment> T page(Activity main, Class<T> cls) {
        for (Fragment tab : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof OrderFragment) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(f)) {
                        return cls.cast(f);
                    }
                }
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    static RecyclerView list(Fragment page) {
        return list(page, 0);
    }

    /**
     * Scrolls first, then forces measure and layout at a fixed 1080 by 1920, so the row at
     * position exists as a child view when it is read.
     */
    static RecyclerView list(Fragment page, int position) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Rows of the page's list, not counting its load-more footer. */
    static int rows(Fragment page) {
        // For example 2 orders give an item count of 3, so this returns 2.
        return list(page).getAdapter().getItemCount() - 1;
    }

    static View row(Fragment page, int index) {
        // Returns null if the row was not laid out, which the scroll in list makes unlikely for
        // any index in range.
        return list(page, index).getLayoutManager().findViewByPosition(index);
    }

    /** Eleven more orders like the given one, so its list has a second page. */
    static void copies(String id, String prefix) {
        // Ids run from prefix plus 10 to prefix plus 20, for example HB2610 to HB2620; each copy
        // is parsed from the source's JSON text, so it is a separate object.
        for (int i = 0; i < 11; i++) {
            JSONObject copy = JSONObject.parseObject(order(id).toJSONString());
            copy.put("order_id", prefix + (10 + i));
            BackendServer.state().getJSONArray("orders").add(copy);
        }
    }

    @Test
    public void listsInProgressAndCancelledOrdersAndOpensTheirDetail() throws Exception {
        MainActivity main = ordersTab("10001", 2);
        OrderCarriedFragment carried = page(main, OrderCarriedFragment.class);
        // HB2001 and the unloading order are the two rows of this driver's in-progress list.
        waitFor(() -> rows(carried) == 2);
        assertEquals("待装货", HomeTest.text(row(carried, 0), R.id.tv_state1));
        assertEquals("订单号:HB2001", HomeTest.text(row(carried, 0), R.id.tv_dingdanhao));
        assertEquals("已付款", HomeTest.text(row(carried, 0), R.id.tv_order_state));
        assertEquals("卸货中", HomeTest.text(row(carried, 1), R.id.tv_state1));
        assertEquals("货到付款", HomeTest.text(row(carried, 1), R.id.tv_order_state));
        click(row(carried, 0).findViewById(R.id.tv_detail));
        Intent detail = started(OrderDetailedActivity.class);
        assertEquals("HB2001", detail.getStringExtra("orderId"));
        assertEquals("1", detail.getStringExtra("type"));
        copies("HB2001", "HB26");
        HomeTest.refresh(carried.getView().findViewById(R.id.refresh_layout));
        // With 13 orders on the server, a refresh shows only the first 10.
        waitFor(() -> rows(carried) == 10);
        // Scrolling far past the end reaches the footer and loads the next page; 10 plus 3 gives
        // 13.
        list(carried).scrollBy(0, 100000);
        idleFor(500);
        waitFor(() -> rows(carried) == 13); // page 2 is added below page 1

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1); // shown again before its first load answers
        OrderCancelFragment cancelled = page(main, OrderCancelFragment.class);
        waitFor(() -> rows(cancelled) >= 1);
        // Exactly one row, so answering the page's first load more than once must not add its rows
        // twice.
        assertEquals(1, rows(cancelled));
        assertEquals("已取消", HomeTest.text(row(cancelled, 0), R.id.tv_state1));
        assertEquals("订单号:HB2004", HomeTest.text(row(cancelled, 0), R.id.tv_dingdanhao));

        copies("HB2004", "HB25");
        HomeTest.refresh(cancelled.getView().findViewById(R.id.refresh_layout));
        waitFor(() -> rows(cancelled) == 10);
        list(cancelled).scrollBy(0, 100000);
        idleFor(500);
        // One cancelled order plus 11 copies gives 12 rows after the second page loads.
        waitFor(() -> rows(cancelled) == 12);
        // Row 11 is the last copy, reached only through the second page.
        click(row(cancelled, 11).findViewById(R.id.tv_detail));
        assertTrue(started(OrderDetailedActivity.class).hasExtra("orderId"));

        // After the static Notice(2) call and a pause and resume, the pager must be back on its
        // first page.
        MainActivity.Notice(2);
        controller.pause().resume();
        assertEquals(0, pager.getCurrentItem());

        // A second main screen (as Notice opens over it) comes and goes: this one's tabs stay its own.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        click(main.findViewById(R.id.rb_home));
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // Only HomeFragment may be shown after clicking the home tab; the class name labels
            // any failure.
            assertEquals(tab.getClass().getSimpleName(), tab instanceof HomeFragment, !tab.isHidden());
        }
    }

    @Test
    public void otherDriversOpenTheirOwnDetailScreens() {
        // Each row holds the user id, login type, expected detail screen, first order id and that
        // row's state label.
        Object[][] drivers = {{"10002", 3, XsgOrderDetailedActivity.class, "XS3001", "待工作"},
                {"10003", 4, DjOrderDetailedActivity.class, "DJ4001", "驾驶中"}};
        for (Object[] d : drivers) {
            // ordersTab closes the previous driver's main screen before logging in the next one.
            OrderCarriedFragment carried = page(ordersTab((String) d[0], (Integer) d[1]), OrderCarriedFragment.class);
            waitFor(() -> rows(carried) >= 1);
            assertEquals(d[4], HomeTest.text(row(carried, 0), R.id.tv_state1));
            click(row(carried, 0).findViewById(R.id.tv_detail));
            assertEquals(d[3], started((Class<?>) d[2]).getStringExtra("orderId"));
        }
    }
}
