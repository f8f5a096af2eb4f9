/*
 * Tests MainActivity's home tab against BackendServer, whose JSON state the tests both seed and
 * read back to see what the app sent. Tests seed it by refusing orders, changing order status and
 * adding news. Each test logs a driver in, builds the screen, then drives it with clicks, IM
 * pushes, simulated location fixes and an advancing Robolectric clock. Assertions cover views,
 * toasts, notifications, started screens and the backend state. Screens the app starts are taken
 * from the application's started-activity queue and built with show. After each test closeScreens
 * destroys the main screen and takes the welcome screen off EventBus.
 */
package com.belvavex.huobabadriver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.belvavex.huobabadriver.adapter.QiangdanAdapter;
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.bean.QiangdanBean;
import com.belvavex.huobabadriver.bean.PlaceBean;
import com.belvavex.huobabadriver.dialog.UpdateService;
import com.belvavex.huobabadriver.fragment.HomeFragment;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.CashDepositActivity;
import com.belvavex.huobabadriver.ui.ChatActivity;
import com.belvavex.huobabadriver.ui.CustomVersionDialogActivity;
import com.belvavex.huobabadriver.ui.HuiChengCheActivity;
import com.belvavex.huobabadriver.ui.HuiChengXinxiActivity;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.MyDialogActivity;
import com.belvavex.huobabadriver.ui.NoticeDialogActivity2;
import com.belvavex.huobabadriver.ui.RegisteredActivity;
import com.belvavex.huobabadriver.ui.SearchAddressActivity;
import com.belvavex.huobabadriver.ui.SelectAddressActivity;
import com.belvavex.huobabadriver.ui.SettingActivity;
import com.belvavex.huobabadriver.ui.WangYeActivity;
import com.belvavex.huobabadriver.ui.WelcomeActivity;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.TimeUtil;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's home tab: grabbing, pushed orders, news, update check, IM pushes, location and errors. */
public class HomeTest extends AppTest {

    /**
     * Kept so tests can pause and resume the main screen and so closeScreens can destroy it.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Set only by the notice test, which builds the welcome screen itself.
     */
    private Activity welcome;

    /**
     * Each call replaces controller, so a test that calls it twice must close the first screen
     * before (see homeErrorsOpenProfileOrDeposit).
     */
    MainActivity main(String uid) {
        loginAs(uid, 2);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        answerRequests();
        return controller.get();
    }

    /** Screens stay on the event bus after a test; they are taken off so later tests do not hear them. */
    @After
    public void closeScreens() {
        if (controller != null) {
            // The screen is taken through its whole lifecycle down to destroy rather than only
            // dropped.
            controller.pause().stop().destroy();
        }
        if (welcome != null) {
            EventBus.getDefault().unregister(welcome);
        }
    }

    static JSONObject order(String id) {
        return find("orders", "order_id", id);
    }

    static JSONObject user(String uid) {
        return find("users", "uid", uid);
    }

    static JSONObject find(String list, String key, String value) {
        // A linear scan of the named array in the backend state; a row lacking the key gives a
        // null string and never matches, and no match throws an AssertionError carrying the value
        // sought.
        for (Object o : BackendServer.state().getJSONArray(list)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError(value);
    }

    /** The driver has let the seeded open orders lapse, so nothing is pushed to him. */
    static void lapsed(String uid, String... ids) {
        for (String id : ids) {
            // The _refused list is replaced with one holding only uid, so any refusals already on
            // the order are dropped.
            order(id).put("_refused", new JSONArray(java.util.Collections.singletonList(uid)));
        }
    }

    /** The row at index of a list, laid out on a phone-sized screen. */
    static View row(Activity activity, int list, int index) {
        // A RecyclerView in a test has no parent to lay it out, so it is measured and laid out by
        // hand at 1080x1920. Without this, findViewByPosition returns null for rows not bound yet.
        // Scrolling first brings the index into the laid-out window.
        RecyclerView view = (RecyclerView) activity.findViewById(list);
        view.scrollToPosition(index);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view.getLayoutManager().findViewByPosition(index);
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Rows of a list, not counting its load-more footer. */
    static int count(Activity activity, int list) {
        // The footer always takes one slot, so one order on the card gives an adapter count of 2
        // and a result of 1.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount() - 1;
    }

    /** The next started screen of the given class (others started before it are skipped). */
    static Intent started(Class<?> cls) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so screens skipped here are gone
        // for any later started call. The first match in start order is returned.
        while ((intent = shadowOf((Application) app()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        fail(cls.getSimpleName() + " not started");
        return null;
    }

    static <T extends Activity> T show(Class<T> cls) {
        // The activity is built with the exact intent the app started, so its extras reach the
        // screen.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** An IM text from the service account, as the IM stand-in delivers it once the app's requests have answered, with the app's delayed events run. */
    static void push(String message) {
        // Pending requests are answered first, so the push is not handled while an earlier reply
        // is still outstanding. The 1500 ms idle then lets the app's delayed handling of the push
        // run.
        answerRequests();
        TIMManager.getInstance().deliverIncomingMessage(TIMConversationType.C2C, "ServiceAccount", "ServiceAccount", message);
        idleFor(1500);
    }

    static String notification(int id) {
        // Tests use id 1 for the new-order and cancel pushes and id 3 for the others, as the
        // assertions show.
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Pulls the list down, as a swipe on the refresh layout does. */
    static void refresh(View layout) throws Exception {
        // Calls the refresh listener the app registered, read from SwipeRefreshLayout's private
        // mListener field, instead of simulating a drag; if that field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idleFor(500);
    }

    /** Waits while the app's delayed steps (timers, handlers) run as time goes by. */
    static void settle(java.util.concurrent.Callable<Boolean> condition) {
        // Each poll moves the clock 50 ms before checking, so conditions that only become true
        // after a timer fires are reached.
        waitFor(() -> {
            idleFor(50);
            return condition.call();
        });
    }

    static void grabWhenOpen(MainActivity main) {
        // Ten seconds are enough for the first card's countdown to open the grab button, which is
        // then tapped.
        idleFor(10000);
        click(row(main, R.id.recycler_view, 0).findViewById(R.id.tv_jishi_text));
    }

    @Test
    public void topBarStartsAndStopsGrabbing() {
        // With both seeded open orders refused, nothing is pushed, so the bar stays in the
        // grabbing state.
        lapsed("10006", "HB2101", "HB2102");
        MainActivity main = main("10006");
        waitFor(() -> "抢单中".equals(text(main, R.id.tv_state)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_qiangdan).getVisibility());

        click(main.findViewById(R.id.ll_top_status));
        waitFor(() -> "点击抢单".equals(text(main, R.id.tv_state)));
        // rob_order in the user's backend record is 1 while resting and 2 while grabbing, as the
        // two toggles show.
        assertEquals(1, user("10006").getIntValue("rob_order"));
        assertEquals(View.GONE, main.findViewById(R.id.iv_qiangdan).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rest_refresh_layout).getVisibility());

        click(main.findViewById(R.id.ll_top_status));
        waitFor(() -> "抢单中".equals(text(main, R.id.tv_state)));
        assertEquals(2, user("10006").getIntValue("rob_order"));
        assertEquals(View.GONE, main.findViewById(R.id.rest_refresh_layout).getVisibility());
    }

    @Test
    public void grabsAPushedOrder() {
        MainActivity main = main("10006");
        // settle is used because the dispatching state shows up only after the app's timers run.
        settle(() -> "派单中".equals(text(main, R.id.tv_state)));
        View card = row(main, R.id.recycler_view, 0);
        assertEquals("订单号HB2101", text(card, R.id.tv_order_number));
        assertEquals("¥91.88", text(card, R.id.tv_price));
        assertEquals("预计15.2公里", text(card, R.id.tv_zongjuli));
        assertEquals("厢式货车1.5吨4.2方，搬运，备注：易碎品，轻拿轻放", text(card, R.id.tv_other_content));
        assertEquals("取消率2%", text(card, R.id.tv_judan));
        assertEquals(2, ((RecyclerView) card.findViewById(R.id.recyclerview2)).getAdapter().getItemCount());
        assertTrue(text(card, R.id.tv_jishi_text).endsWith("秒后抢单"));
        // Tapped before the countdown ends, the order must stay at status 1, so an early tap sends
        // no grab.
        click(card.findViewById(R.id.tv_jishi_text));
        assertEquals(1, order("HB2101").getIntValue("status"));

        grabWhenOpen(main);
        // Once open, the grab must set status 7 and record this driver in _driver.
        waitFor(() -> order("HB2101").getIntValue("status") == 7);
        assertEquals("10006", order("HB2101").getString("_driver"));
        waitFor(() -> "匹配中".equals(text(row(main, R.id.recycler_view, 0), R.id.tv_jishi_text)));

        // two offers on one list: each waits for its own opening time
        ((RecyclerView) main.findViewById(R.id.recycler_view)).setAdapter(new QiangdanAdapter(main, java.util.Arrays.asList(offer(30000), offer(2000))));
        View late = row(main, R.id.recycler_view, 0), soon = row(main, R.id.recycler_view, 1);
        idleFor(5000);
        assertTrue(text(late, R.id.tv_jishi_text).endsWith("秒后抢单"));
        assertTrue(text(soon, R.id.tv_jishi_text).matches("抢单\\d+秒"));
    }

    static QiangdanBean offer(long opensIn) {
        QiangdanBean offer = new QiangdanBean();
        // The countdown is an absolute epoch time in milliseconds: for example now + 2000 opens
        // two seconds from now.
        offer.setCountdown(System.currentTimeMillis() + opensIn);
        offer.setTrade_type(1);
        offer.setGood_rate("1");
        offer.setStringList(new java.util.ArrayList<>());
        return offer;
    }

    @Test
    public void takenCancelledAndLapsedOrdersLeaveTheCard() {
        MainActivity main = main("10006");
        waitFor(() -> count(main, R.id.recycler_view) == 1);
        // The order is marked as taken by another driver before the grab, so the grab reply
        // reports it as taken and the card is cleared.
        order("HB2101").put("status", 7);
        order("HB2101").put("_driver", "10001");
        grabWhenOpen(main);
        waitFor(() -> "该订单已被其他司机抢走，已开始为您重新匹配订单!".equals(toast()));
        waitFor(() -> "抢单中".equals(text(main, R.id.tv_state)));

        // Only HB2102 is made available again, so the new-order push brings exactly that order.
        order("HB2102").remove("_refused");
        push("您有新订单");
        settle(() -> "派单中".equals(text(main, R.id.tv_state)));
        assertEquals("订单号HB2102", text(row(main, R.id.recycler_view, 0), R.id.tv_order_number));
        assertEquals("面包车0.8吨2.8方", text(row(main, R.id.recycler_view, 0), R.id.tv_other_content));
        // Without a grab, running the clock this far lets the card lapse: the state returns to
        // grabbing, the list empties and the driver is added to the order's _refused list.
        idleFor(52000);
        assertEquals("抢单中", text(main, R.id.tv_state));
        assertEquals(0, count(main, R.id.recycler_view));
        waitFor(() -> HomeFragment.mRobOrder == 2);
        assertTrue(order("HB2102").getJSONArray("_refused").contains("10006"));

        // HB2101 is reopened and pushed, then cancelled (status 6) before the grab, so the grab
        // reply must clear the card with the cancel toast.
        order("HB2101").put("status", 1);
        order("HB2101").remove("_refused");
        push("您有新订单");
        waitFor(() -> count(main, R.id.recycler_view) == 1);
        order("HB2101").put("status", 6);
        grabWhenOpen(main);
        waitFor(() -> count(main, R.id.recycler_view) == 0);
        assertEquals("订单已取消", toast());
    }

    @Test
    public void cardEmptiedBeforeTheGrabReplies() {
        MainActivity main = main("10006");
        waitFor(() -> count(main, R.id.recycler_view) == 1);
        idleFor(10000);
        // The tap and the posted event come with no idle in between, so the card is emptied while
        // the grab request is still unanswered. The order must still end taken and the list stay
        // empty.
        row(main, R.id.recycler_view, 0).findViewById(R.id.tv_jishi_text).performClick();
        EventBus.getDefault().post(new EventMessage(-1, "")); // a cancel push, heard before the reply
        waitFor(() -> order("HB2101").getIntValue("status") == 7);
        assertEquals(0, count(main, R.id.recycler_view));
    }

    /** Whether the whole view is laid out within the screen (a 1080x1920 phone). */
    static boolean onScreen(View v) {
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when nothing shows. A shown height equal to the full
        // height rules out clipping, and a positive height rules out a view not laid out.
        return v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight() && v.getHeight() > 0;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void restingShowsNewsThatRefreshesLoadsMoreAndOpens() throws Exception {
        lapsed("10006", "HB2101", "HB2102");
        MainActivity main = main("10006");
        waitFor(() -> "抢单中".equals(text(main, R.id.tv_state)));
        // Switching to resting shows the news list, loaded with the four seeded items.
        click(main.findViewById(R.id.ll_top_status));
        waitFor(() -> count(main, R.id.rest_recycler_view) == 4);
        idleFor(100);
        // The row comes from the app's own layout, not from row, so onScreen checks where it
        // really sits on screen.
        View shown = ((RecyclerView) main.findViewById(R.id.rest_recycler_view)).getLayoutManager().findViewByPosition(0);
        assertTrue(onScreen(shown.findViewById(R.id.tv_da_title)) && onScreen(shown.findViewById(R.id.tv_xiao_title)));
        waitFor(() -> ((ImageView) shown.findViewById(R.id.iv_da_image)).getDrawable() instanceof GlideDrawable); // the seeded picture
        View first = row(main, R.id.rest_recycler_view, 0);
        assertEquals("夏季行车安全提示", text(first, R.id.tv_da_title));
        assertEquals(1, ((RecyclerView) first.findViewById(R.id.recyclerview2)).getAdapter().getItemCount());

        JSONArray news = BackendServer.state().getJSONArray("news");
        // The first 11 characters keep the date and the following space, so the added item is
        // stamped today at 23:59:59 and comes out first.
        String today = news.getJSONObject(0).getString("crtime").substring(0, 11);
        news.add(JSONObject.parseObject("{'inid':7,'type':1,'source':'货叭叭','title':'今日油价下调',"
                + "'sketch_map':'/upload/news7.jpg','contentInfo':'<p>92号汽油每升降0.2元。</p>','crtime':'" + today + "23:59:59'}"));
        // Ten older items are added, so more can be loaded after the refresh.
        for (int i = 0; i < 10; i++) {
            news.add(JSONObject.parseObject("{'inid':" + (20 + i) + ",'type':1,'source':'货叭叭','title':'往期资讯" + i
                    + "','sketch_map':'/upload/old.jpg','crtime':'2020-01-01 10:00:0" + i + "'}"));
        }
        refresh(main.findViewById(R.id.rest_refresh_layout));
        // The refresh reloads only a first page: five rows, not the fifteen now on the server.
        waitFor(() -> count(main, R.id.rest_recycler_view) == 5);
        assertEquals("今日油价下调", text(row(main, R.id.rest_recycler_view, 0), R.id.tv_da_title));

        ((RecyclerView) main.findViewById(R.id.rest_recycler_view)).scrollBy(0, 100000);
        idleFor(500);
        waitFor(() -> count(main, R.id.rest_recycler_view) == 6);
        // Row 0 is fetched again because its view may have been rebound during loading.
        first = row(main, R.id.rest_recycler_view, 0);
        assertEquals("今日油价下调", text(first, R.id.tv_da_title));
        RecyclerView nested = (RecyclerView) first.findViewById(R.id.recyclerview2);
        assertEquals(2, nested.getAdapter().getItemCount());
        assertEquals(3, nested.getLayoutManager().getBottomDecorationHeight(nested.getChildAt(0))); // one 1dp divider, rebound or not

        click(first.findViewById(R.id.fl_da_xinwen));
        WangYeActivity page = show(WangYeActivity.class);
        assertEquals("资讯详情", text(page, R.id.tv_title));
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The detail page URL carries the news item's type and inid, both 7 for the added item.
        assertTrue(url, url.endsWith("web/page?type=7&id=7"));
    }

    @Test
    public void returnTripIsPublishedThenCancelled() {
        Address mall = address("天河城", "广州市天河区天河路208号", 23.1322, 113.3226);
        Address stadium = address("体育中心", "广州市天河区天河路299号", 23.1385, 113.3262);
        // The shadow geocoder returns these two addresses for reverse lookups, giving the nearby
        // list below two entries.
        shadowOf(GeocodeSearch.sharedGeocoder(app())).setFromLocation(java.util.Arrays.asList(mall, stadium));
        MainActivity main = main("10006");
        click(main.findViewById(R.id.tv_huicheng));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dengji));
        HuiChengCheActivity trip = show(HuiChengCheActivity.class);
        waitFor(() -> "10%".equals(text(trip, R.id.tv_voucher)));

        ListView places = (ListView) trip.findViewById(R.id.listview);
        float edge = places.getChildAt(2).getTop() + 2; // the coupon row, above its text
        long now = android.os.SystemClock.uptimeMillis();
        places.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 2, edge, 0));
        places.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 2, edge, 0));
        idleFor(1000);
        // A tap at the very top of the coupon row must start no screen.
        assertNull(shadowOf(trip).getNextStartedActivity());

        click(trip.findViewById(R.id.tv_determine));
        // Confirm and the end-time field each check that a start time is set, and each names what
        // is missing.
        assertEquals("请选择开始时间", toast());
        click(trip.findViewById(R.id.tv_end_time));
        assertEquals("请选择开始日期", toast());
        pickDay(trip, R.id.tv_start_time, 2, 11, 0);
        click(trip.findViewById(R.id.tv_determine));
        assertEquals("请选择结束时间", toast());
        pickDay(trip, R.id.tv_end_time, 1, 14, 0);
        // An end day before the start is refused, and the end field goes back to its prompt.
        assertEquals("结束日期小于超过开始日期", toast());
        assertEquals("请选择", text(trip, R.id.tv_end_time));
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Days left in the year: on 29 December of a 365-day year this is 365 − 363 = 2, so the
        // start falls on 31 December at 23:00 and the end on 1 January at 01:00.
        int toEve = today.getActualMaximum(java.util.Calendar.DAY_OF_YEAR) - today.get(java.util.Calendar.DAY_OF_YEAR);
        if (today.get(java.util.Calendar.DAY_OF_YEAR) > 2) { // till then the yearless 01月01日 reads as this year's
            pickDay(trip, R.id.tv_start_time, toEve, 23, 0);
            pickDay(trip, R.id.tv_end_time, toEve + 1, 1, 0);
            assertEquals("01月01日 01:00", text(trip, R.id.tv_end_time));
            // The start is moved back to two days ahead, so the 12:30 end below lies after it.
            pickDay(trip, R.id.tv_start_time, 2, 11, 0);
        }
        // The end is 12:30 on the start's day, 1.5 hours after the 11:00 start.
        pickDay(trip, R.id.tv_end_time, 2, 12, 30);
        assertTrue(text(trip, R.id.tv_end_time).endsWith(" 12:30"));
        click(trip.findViewById(R.id.tv_determine));
        assertEquals("请选择起点", toast());

        places.performItemClick(null, 0, 0);
        Activity info = show(HuiChengXinxiActivity.class);
        click(info.findViewById(R.id.tv_address));
        Activity select = show(SelectAddressActivity.class);
        click(select.findViewById(R.id.tv_search));
        Activity search = show(SearchAddressActivity.class);
        Address busLine = new Address(java.util.Locale.CHINA); // a tip with no coordinates
        busLine.setFeatureName("天河城公交线路");
        // The coordinate-less tip sits among the results, and the list must show only the two with
        // coordinates.
        shadowOf(GeocodeSearch.sharedGeocoder(app())).setFromLocation(java.util.Arrays.asList(mall, busLine, stadium));
        ((EditText) search.findViewById(R.id.et_search)).setText("天河城");
        waitFor(() -> ((ListView) search.findViewById(R.id.listview)).getCount() == 2);
        // The geocoder is reset, so the lookup made when a result is picked gets the two
        // addresses.
        shadowOf(GeocodeSearch.sharedGeocoder(app())).setFromLocation(java.util.Arrays.asList(mall, stadium));
        ((ListView) search.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Each finished screen hands its result to its parent, passing the picked place from
        // search back up to the trip screen.
        back(select, search);
        back(info, select);
        click(info.findViewById(R.id.fl_more));
        back(trip, info);
        // The place text joins province, city, district, address line and feature name of the
        // first address.
        assertEquals("广东省广州市天河区广州市天河区天河路208号天河城", ((PlaceBean) places.getItemAtPosition(0)).getDidian());
        click(trip.findViewById(R.id.tv_determine));
        assertEquals("请选择终点", toast());

        places.performItemClick(null, 1, 1);
        info = show(HuiChengXinxiActivity.class);
        click(info.findViewById(R.id.tv_address));
        Activity nearby = show(SelectAddressActivity.class);
        // The nearby list comes from the reverse lookup, and row 1 is the stadium, whose latitude
        // is checked below.
        waitFor(() -> ((ListView) nearby.findViewById(R.id.listview)).getCount() == 2);
        ((ListView) nearby.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        click(nearby.findViewById(R.id.fl_more));
        back(info, nearby);
        click(info.findViewById(R.id.fl_more));
        back(trip, info);

        click(trip.findViewById(R.id.tv_voucher));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        // The second entry of the voucher dialog is 8%, replacing the 10% shown at first.
        assertEquals("8%", text(trip, R.id.tv_voucher));
        click(trip.findViewById(R.id.tv_determine));
        waitFor(() -> trip.isFinishing());
        assertEquals("发布成功", toast());
        // The published trip is read from the driver's backend record to check the start, end,
        // coupon and end time the app sent.
        JSONObject published = user("10006").getJSONObject("returnTrip");
        assertTrue(published.getString("start").endsWith("天河城"));
        assertEquals(23.1385, published.getDoubleValue("endLat"), 0);
        assertEquals("8", published.getString("coupon"));
        assertTrue(published.getString("end_time").endsWith(" 12:30:00"));

        click(main.findViewById(R.id.tv_huicheng));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dengji));
        HuiChengCheActivity shown = show(HuiChengCheActivity.class);
        // Reopened with a trip published, the screen shows it with a cancel button; cancelling and
        // confirming must remove the trip from the backend.
        waitFor(() -> "取消".equals(text(shown, R.id.tv_determine)));
        assertEquals(published.getString("start_time").substring(0, 16), text(shown, R.id.tv_start_time));
        click(shown.findViewById(R.id.tv_determine));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine));
        waitFor(() -> shown.isFinishing());
        assertNull(user("10006").get("returnTrip"));
    }

    static Address address(String name, String line, double lat, double lon) {
        Address a = new Address(java.util.Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, line);
        a.setAdminArea("广东省");
        a.setLocality("广州市");
        a.setSubLocality("天河区");
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void back(Activity parent, Activity child) {
        // The child's own intent stands for the request, and its result code and data are
        // delivered to the parent's onActivityResult.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Opens the time picker of the field and picks the day so many days from now, at hour:minute. */
    static void pickDay(Activity activity, int field, int days, int hour, int minute) {
        click(activity.findViewById(field));
        // The dialog's decor view is searched because the pickers sit inside it.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, days);
        // Calendar months count from 0, the same as updateDate expects, so the value is passed on
        // unchanged.
        first(picker, DatePicker.class).updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH),
                day.get(java.util.Calendar.DAY_OF_MONTH));
        first(picker, android.widget.TimePicker.class).setHour(hour);
        first(picker, android.widget.TimePicker.class).setMinute(minute);
        java.util.ArrayList<View> ok = new java.util.ArrayList<>();
        // The confirm button is found by its text, and the first match is clicked.
        picker.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(ok.get(0));
    }

    static <T extends View> T first(View view, Class<T> cls) {
        // A depth-first, pre-order search that returns the first view of the class, or null when
        // none exists.
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void newerVersionOpensTheUpdateDialog() {
        main("10006");
        // The wait lets the startup version check finish; with no newer version it must start no
        // update service.
        idleFor(2000);
        long answered = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertNull(shadowOf((Application) app()).getNextStartedService());

        // A higher configured version, with pause and resume running the check again, must start
        // the update service.
        BackendServer.state().getJSONObject("config").put("driverAndroidVersions", "2.0");
        controller.pause().resume();
        idleFor(2000);
        waitFor(() -> shadowOf((Application) app()).peekNextStartedService() != null);
        // The service is run by hand, and it starts the version dialog screen.
        Robolectric.buildService(UpdateService.class, shadowOf((Application) app()).getNextStartedService())
                .create().startCommand(0, 1);
        show(CustomVersionDialogActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本", shadowOf(dialog).getTitle().toString());
        assertEquals(false, PreferenceUtils.getBoolean("guide"));
    }

    @Test
    public void orderPushesReachTheHomeTab() {
        java.util.List<MediaPlayer> players = new java.util.ArrayList<>();
        // Each created player is kept, and every sound reports a 500 ms length, so the check at
        // the end can see all players released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(500, 0));
        lapsed("10006", "HB2101", "HB2102");
        MainActivity main = main("10006");
        waitFor(() -> "抢单中".equals(text(main, R.id.tv_state)) && HomeFragment.mRobOrder == 2);

        order("HB2101").remove("_refused");
        push("您有新订单");
        // New-order pushes post notification 1, and the card fills once the app's timers have run.
        assertEquals("您有新订单", notification(1));
        settle(() -> count(main, R.id.recycler_view) == 1 && "派单中".equals(text(main, R.id.tv_state)));
        assertEquals("订单号HB2101", text(row(main, R.id.recycler_view, 0), R.id.tv_order_number));

        push("抢单已超时，开始为您匹配新订单");
        assertEquals("抢单已超时，开始为您匹配新订单", notification(3));
        // A timeout push puts the driver back to grabbing (rob_order 2) and empties the card.
        waitFor(() -> user("10006").getIntValue("rob_order") == 2);
        assertEquals(0, count(main, R.id.recycler_view));
        assertEquals("抢单中", text(main, R.id.tv_state));

        order("HB2102").put("status", 7);
        order("HB2102").put("_driver", "10006");
        push("用户已同意接单");
        waitFor(() -> "进行中".equals(text(main, R.id.tv_state)));
        // The tab switch shows only after a resume: acceptance moves to the order tab, and the
        // cancel push below moves back to home.
        controller.pause().resume();
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_order)).isChecked());

        order("HB2102").put("status", 6);
        push("您的订单HB2102已被用户取消");
        assertEquals("您的订单HB2102已被用户取消", notification(1));
        waitFor(() -> "抢单中".equals(text(main, R.id.tv_state)));
        controller.pause().resume();
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_home)).isChecked());

        push("您好，请及时查看消息");
        assertEquals("您好，请及时查看消息", notification(3));
        // Notification 3's tap intent must open ChatActivity with the sender as identify.
        Intent chat = shadowOf(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(3).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("ServiceAccount", chat.getStringExtra("identify"));
        for (MediaPlayer player : players) { // each sound's player is let go once it has played or failed
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void noticeRedPacketAndFeePushesShowTheirScreens() {
        loginAs("10001", 2);
        // The app is started through the welcome screen, which finishes and starts MainActivity,
        // built below from that very intent.
        ActivityController<WelcomeActivity> launch = Robolectric.buildActivity(WelcomeActivity.class).setup();
        welcome = launch.get();
        idleFor(2000);
        waitFor(() -> welcome.isFinishing());
        launch.pause().stop().destroy(); // as Android does with a finished screen, and with one opened and left
        Robolectric.buildActivity(SettingActivity.class).setup().pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();

        push("【系统公告】今晚22点系统升级");
        assertEquals("【系统公告】今晚22点系统升级", notification(3));
        NoticeDialogActivity2 notice = show(NoticeDialogActivity2.class);
        assertNull(shadowOf((Application) app()).getNextStartedActivity()); // the main screen shows it once
        assertEquals("系统公告", text(notice, R.id.tv_my_title));
        assertEquals("今晚22点系统升级", text(notice, R.id.tv_content));

        // intRPTime is set to the current minute, written as HH:mm:00, before the red-packet push.
        PreferenceUtils.putString("intRPTime", TimeUtil.getCurrentTime("HH:mm") + ":00");
        push("整点红包开抢啦");
        assertEquals("整点红包开抢啦", notification(3));
        MyDialogActivity packet = show(MyDialogActivity.class);
        click(packet.findViewById(R.id.tv_qiang));
        waitFor(() -> "1.88元".equals(text(packet, R.id.tv_content2)));
        assertEquals("恭喜你共获得", text(packet, R.id.tv_content1));
        // The 1.88 won is added to the driver's balance, so 1280.50 becomes 1282.38.
        assertEquals(1282.38, user("10001").getDoubleValue("balance"), 0.001);
        push("整点红包开抢啦");
        MyDialogActivity again = show(MyDialogActivity.class);
        // A second grab on the same push hides the grab button and shows no amount.
        click(again.findViewById(R.id.tv_qiang));
        waitFor(() -> again.findViewById(R.id.tv_qiang).getVisibility() == View.GONE);
        assertEquals(View.GONE, again.findViewById(R.id.tv_content2).getVisibility());

        push("用户已支付票据费");
        assertEquals("用户已支付票据费", notification(3));
    }

    @Test
    public void positionFixesGoUpAndTrackTheOpenOrder() {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // orderId names the open order whose track the fixes are recorded on.
        PreferenceUtils.putString("orderId", "HB2001");
        main("10001");
        fix(23.1300, 113.3300);
        // The first fix must update the driver's position and add one track point.
        waitFor(() -> user("10001").getDoubleValue("lat") == 23.13 && track("HB2001") == 1);
        // A move of 0.00001° latitude (about 1 m) updates the position but adds no track point,
        // while the 0.0005° move (about 55 m) adds a second.
        fix(23.13001, 113.3300);
        waitFor(() -> user("10001").getDoubleValue("lat") == 23.13001);
        assertEquals(1, track("HB2001"));
        fix(23.1305, 113.3300);
        waitFor(() -> track("HB2001") == 2);
        assertEquals("23.1305", PreferenceUtils.getString("latitude"));
    }

    static void fix(double lat, double lon) {
        answerRequests();
        // Each fix comes 10 s after pending requests are answered, so fixes are spaced apart in
        // time.
        idleFor(10000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // The elapsed-realtime stamp is set together with the wall-clock time, so the fix carries
        // both timestamps.
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idleFor(100);
    }

    static int track(String orderId) {
        JSONArray track = order(orderId).getJSONArray("_track");
        // An order with no _track array yet counts 0 points.
        return track == null ? 0 : track.size();
    }

    @Test
    public void homeErrorsOpenProfileOrDeposit() {
        // Driver 10004 is sent to RegisteredActivity and driver 10005 to CashDepositActivity with
        // the deposit toast.
        main("10004");
        waitFor(() -> shadowOf((Application) app()).peekNextStartedActivity() != null);
        started(RegisteredActivity.class);
        // The first screen is destroyed before the second login, so it no longer answers events or
        // holds the controller.
        closeScreens();
        main("10005");
        waitFor(() -> shadowOf((Application) app()).peekNextStartedActivity() != null);
        started(CashDepositActivity.class);
        assertEquals("请先缴纳保证金", toast());
    }
}
