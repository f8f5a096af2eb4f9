/*
 * Drives the detail screens for freight, designated-driver and hourly-worker orders through their
 * steps against the in-process BackendServer, checking both what each screen shows and what the
 * server stored. The helpers order, status and stop look up an order in the server's "orders"
 * array; status and stop read it while holding the lock on BackendServer.class, the same lock the
 * freight test holds when it adds a note. Order fields are changed before the screen opens, so the
 * screen's first load sees them. Each step is pressed first with the server stopped, which must
 * leave the label unchanged, then again online.
 */
package com.belvavex.huobabadriver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.ChatActivity;
import com.belvavex.huobabadriver.ui.DjOrderDetailedActivity;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.OrderDetailedActivity;
import com.belvavex.huobabadriver.ui.RouteNaviActivity;
import com.belvavex.huobabadriver.ui.StrategyChooseActivity;
import com.belvavex.huobabadriver.ui.XsgOrderDetailedActivity;
import com.belvavex.huobabadriver.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Working an accepted order, each screen opened with the intent the order list builds. */
public class OrderWorkTest extends AppTest {

    /**
     * Linear scan by order_id over the server's order list. The tests also put fields on the
     * returned object to set up orders before a screen loads them.
     */
    static JSONObject order(String id) {
        JSONArray orders = BackendServer.state().getJSONArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            if (id.equals(orders.getJSONObject(i).getString("order_id"))) {
                return orders.getJSONObject(i);
            }
        }
        // No match fails the test with the id as the message, rather than returning null for
        // callers to dereference.
        throw new AssertionError(id);
    }

    /**
     * getIntValue yields 0 when the order has no status field, so a missing field reads as status
     * 0 rather than throwing.
     */
    static int status(String id) {
        synchronized (BackendServer.class) {
            return order(id).getIntValue("status");
        }
    }

    /**
     * Index i counts from the first entry of pathwayList, so after the freight test inserts a stop
     * at 1, index 1 is that inserted stop; an index past the list's end throws.
     */
    static int stop(String id, int i) {
        synchronized (BackendServer.class) {
            return order(id).getJSONArray("pathwayList").getJSONObject(i).getIntValue("pathway_status");
        }
    }

    /** The freight detail screen as OrderCarriedFragment opens it. */
    static OrderDetailedActivity freight(String id) {
        // Type "1" is the same extra OrdersTabTest sees the in-progress list send for HB2001.
        return start(OrderDetailedActivity.class, new Intent(app(), OrderDetailedActivity.class)
                .putExtra("orderId", id).putExtra("type", "1"));
    }

    /**
     * The button label changes only after the server answers the previous step, so waiting for the
     * expected label keeps a click from landing on the label left over from the step before.
     */
    static void pressWhenShows(Activity a, String label) {
        waitFor(() -> label.equals(text(a, R.id.tv_start_order)));
        click(a.findViewById(R.id.tv_start_order));
    }

    /** Presses the button while the server can't be reached, so its request fails; then brings the server back. */
    static void pressOffline(Activity a, String label) throws Exception {
        // With the server down, the request sent by the click below can only fail.
        BackendServer.stop();
        pressWhenShows(a, label);
        // Lets the failed request come back so its toast is shown before it is read.
        answerRequests();
        assertEquals("连接服务器失败，请稍后重试!", toast());
        // Restarts the server and stores what start returns in the hbb.server property, so later
        // requests from the app reach it.
        System.setProperty("hbb.server", BackendServer.start(0));
    }

    @Test
    public void freightOrderIsLoadedCarriedUnloadedAndFinished() throws Exception {
        // Type 2 is the login type used for every freight driver in these tests.
        loginAs("10001", 2);
        // Inserts a middle stop at index 1 with pathway_status -1; with it the stop list shows 3
        // rows, so the order had 2 stops before.
        order("HB2001").getJSONArray("pathwayList").add(1, JSON.parseObject("{\"pathway_id\":20013,\"lon\":113.3,"
                + "\"lat\":23.13,\"ip_site\":\"广州市越秀区环市东路9号\",\"pathway_uph\":\"13900000030\",\"pathway_uname\":\"苏先生\",\"pathway_status\":-1}"));
        OrderDetailedActivity a = freight("HB2001");
        waitFor(() -> "待装货".equals(text(a, R.id.tv_state)));
        assertEquals("订单号:HB2001", text(a, R.id.tv_dingdanhao));
        assertEquals("陈先生", text(a, R.id.tv_nickname));
        ListView stops = (ListView) a.findViewById(R.id.listview);
        assertEquals(3, stops.getAdapter().getCount());

        // After the offline press, pressWhenShows must still find the same label, which shows that
        // the failed request left the screen on this step.
        pressOffline(a, "开始装货");
        pressWhenShows(a, "开始装货");
        // Starting to load marks the first stop's pathway_status as 3 and moves the order to
        // status 8.
        waitFor(() -> "装货中".equals(text(a, R.id.tv_state)) && stop("HB2001", 0) == 3);
        assertEquals(8, status("HB2001"));
        pressOffline(a, "装货完成");
        pressWhenShows(a, "装货完成");
        // The inserted middle stop gives this extra step; finishing it sets that stop to 3 and the
        // order to 9, before unloading moves it to 10.
        pressWhenShows(a, "中途装卸货完成");
        waitFor(() -> stop("HB2001", 1) == 3);
        assertEquals(9, status("HB2001"));
        pressOffline(a, "开始卸货");
        pressWhenShows(a, "开始卸货");
        waitFor(() -> "卸货中".equals(text(a, R.id.tv_state)));
        assertEquals(10, status("HB2001"));
        // The note joins the vehicle, the extra needs and the remark;
        // customerIsReachedByChatAndPhone empties otherNeedList and the middle part is then blank.
        assertEquals("1.5吨厢式货车  搬运，备注：易碎品，轻拿轻放", text(a, R.id.tv_note));

        // Finishing without a rating is refused with a toast and nothing is sent.
        click(a.findViewById(R.id.tv_start_order));
        assertEquals("请给用户评分", toast());
        ViewGroup stars = (ViewGroup) a.findViewById(R.id.ratingbar);
        // Child 3 is the fourth star; it is stored as _customerGrade 1 below.
        click(stars.getChildAt(3));
        click(a.findViewById(R.id.tv_start_order));
        // With a rating but no signed-receipt note on the order, finishing is refused again.
        waitFor(() -> "请上传货物签收单".equals(toast()));

        // Adds a type-3 note under the server lock, which lets the next press get past the receipt
        // check.
        synchronized (BackendServer.class) {
            order("HB2001").getJSONArray("_notes").add(JSON.parseObject(
                    "{\"note_id\":95,\"type\":3,\"note_url\":\"/upload/sample.jpg\",\"note_name\":\"签收单\",\"note_price\":0}"));
        }
        click(a.findViewById(R.id.tv_start_order));
        Dialog noOtherFees = dialog();
        assertEquals("请最后确定无其它费用需客户支付，如客户支付后将不可再上传",
                ((TextView) noOtherFees.findViewById(R.id.tips_content_tv)).getText().toString());
        // The confirm button sits inside bottom_btn_ll, the dialog's two-button row.
        assertSame(noOtherFees.findViewById(R.id.bottom_btn_ll), noOtherFees.findViewById(R.id.tv_determine).getParent());
        // Balance before confirming, so the credit from finishing can be measured.
        double balance = HomeTest.user("10001").getDoubleValue("balance");
        click(noOtherFees.findViewById(R.id.tv_determine));
        waitFor(a::isFinishing);
        // The credit must equal tv_money with its first character dropped, within 0.001; for
        // example a shown amount of one character plus "120.0" means the balance rose by 120.0.
        assertEquals(Double.parseDouble(text(a, R.id.tv_money).substring(1)), HomeTest.user("10001").getDoubleValue("balance") - balance, 0.001);
        assertEquals(11, status("HB2001"));
        assertEquals(1, order("HB2001").getIntValue("_customerGrade"));
        // Finishing the order also starts the main screen.
        Intent home = Shadows.shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    /** The dialog shown last, once it shows. */
    static Dialog dialog() {
        // getLatestDialog is the dialog created last; waiting until it is showing keeps callers
        // from reading a dialog that is about to be replaced.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the row with the given text in the list of the dialog shown last. */
    static void pick(String row) {
        // The list of the dialog shown last, found through its own listview id.
        ListView list = (ListView) dialog().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with equals against the row text, so only adapter items equal to
            // that String can match.
            if (row.equals(list.getAdapter().getItem(i))) {
                // The click is sent with a null view and the position as id, which is enough for
                // the dialog's item listener.
                list.performItemClick(null, i, i);
                // Runs the work the click posted, such as showing the next dialog, before
                // returning.
                idleFor(0);
                return;
            }
        }
        // A missing reason fails the test with the reason as the message.
        throw new AssertionError(row);
    }

    @Test
    public void designatedDriverOrderIsDrivenRatedAndCancelled() throws Exception {
        loginAs("10003", 4);
        DjOrderDetailedActivity driving = start(DjOrderDetailedActivity.class,
                new Intent(app(), DjOrderDetailedActivity.class).putExtra("orderId", "DJ4001"));
        waitFor(() -> "驾驶中".equals(text(driving, R.id.tv_state)));
        // With code "9" this callback alone finishes the screen and moves the order to 10.
        driving.okLisenger("9", ""); // completion confirmed before any press of the button here
        waitFor(driving::isFinishing);
        assertEquals(10, status("DJ4001"));
        // Resets DJ4001 to 7 to run its steps again from waiting, DJ4002 to 11 to show the rating
        // state and DJ4003 to 7 to cancel it.
        order("DJ4001").put("status", 7);
        order("DJ4002").put("status", 11);
        order("DJ4003").put("status", 7);
        DjOrderDetailedActivity a = start(DjOrderDetailedActivity.class,
                new Intent(app(), DjOrderDetailedActivity.class).putExtra("orderId", "DJ4001"));
        waitFor(() -> "待驾驶".equals(text(a, R.id.tv_state)));
        assertEquals("轿车手动挡", text(a, R.id.tv_chexing));
        pressOffline(a, "开始驾驶");
        pressWhenShows(a, "开始驾驶");
        waitFor(() -> "驾驶中".equals(text(a, R.id.tv_state)));
        assertEquals(8, status("DJ4001"));
        // A designated-driver order goes from 8 straight to 10 on finishing; there are no stops in
        // between as in the freight order.
        pressWhenShows(a, "驾驶完成");
        waitFor(a::isFinishing);
        assertEquals(10, status("DJ4001"));

        DjOrderDetailedActivity rated = start(DjOrderDetailedActivity.class,
                new Intent(app(), DjOrderDetailedActivity.class).putExtra("orderId", "DJ4002"));
        waitFor(() -> "待评价".equals(text(rated, R.id.tv_state)));
        // Child 4 is the fifth star; it asks for confirmation first, and once confirmed it is
        // stored as grade 2 and status 12.
        click(((ViewGroup) rated.findViewById(R.id.ratingbar)).getChildAt(4));
        Dialog score = dialog();
        assertEquals("是否要给该订单用户5颗星", ((TextView) score.findViewById(R.id.tips_content_tv)).getText().toString());
        assertSame(score.findViewById(R.id.bottom_btn_ll), score.findViewById(R.id.tv_determine).getParent());
        click(score.findViewById(R.id.tv_determine));
        waitFor(rated::isFinishing);
        assertEquals(12, status("DJ4002"));
        assertEquals(2, order("DJ4002").getIntValue("_customerGrade"));

        DjOrderDetailedActivity cancelled = start(DjOrderDetailedActivity.class,
                new Intent(app(), DjOrderDetailedActivity.class).putExtra("orderId", "DJ4003"));
        waitFor(() -> "待驾驶".equals(text(cancelled, R.id.tv_state)));
        // The cancel link opens a dialog of reasons, then a confirm dialog; the picked text is
        // stored in the order's cancel field and the status becomes 6.
        click(cancelled.findViewById(R.id.tv_quxiao));
        pick("客户取消订单");
        click(dialog().findViewById(R.id.tv_determine));
        waitFor(cancelled::isFinishing);
        assertEquals("订单取消成功", toast());
        assertEquals(6, status("DJ4003"));
        assertEquals("客户取消订单", order("DJ4003").getString("cancel"));
    }

    @Test
    public void hourlyWorkerOrderIsWorkedRatedAndCancelled() throws Exception {
        loginAs("10002", 3);
        XsgOrderDetailedActivity a = start(XsgOrderDetailedActivity.class,
                new Intent(app(), XsgOrderDetailedActivity.class).putExtra("orderId", "XS3001"));
        waitFor(() -> "待工作".equals(text(a, R.id.tv_state)));
        pressOffline(a, "开始工作");
        pressWhenShows(a, "开始工作");
        // The working label ends with three dots, so the comparison includes them.
        waitFor(() -> "工作中···".equals(text(a, R.id.tv_state)));
        assertEquals(8, status("XS3001"));
        pressWhenShows(a, "工作完成");
        waitFor(a::isFinishing);
        assertEquals(10, status("XS3001"));

        XsgOrderDetailedActivity rated = start(XsgOrderDetailedActivity.class,
                new Intent(app(), XsgOrderDetailedActivity.class).putExtra("orderId", "XS3003"));
        waitFor(() -> "待评价".equals(text(rated, R.id.tv_state)));
        // Child 0, the first star, is stored as grade -2; with the fourth star giving 1 and the
        // fifth 2, the stars map to different grades by position.
        click(((ViewGroup) rated.findViewById(R.id.ratingbar)).getChildAt(0));
        click(dialog().findViewById(R.id.tv_determine));
        waitFor(rated::isFinishing);
        assertEquals(12, status("XS3003"));
        assertEquals(-2, order("XS3003").getIntValue("_customerGrade"));

        // Set to 7 so the screen opens waiting for work and can be cancelled.
        order("XS3004").put("status", 7);
        XsgOrderDetailedActivity cancelled = start(XsgOrderDetailedActivity.class,
                new Intent(app(), XsgOrderDetailedActivity.class).putExtra("orderId", "XS3004"));
        waitFor(() -> "待工作".equals(text(cancelled, R.id.tv_state)));
        click(cancelled.findViewById(R.id.tv_quxiao));
        pick("联系不上客户");
        click(dialog().findViewById(R.id.tv_determine));
        waitFor(cancelled::isFinishing);
        assertEquals(6, status("XS3004"));
        assertEquals("联系不上客户", order("XS3004").getString("cancel"));

        // Set to 8 so the screen opens in the working state before the callback finishes it.
        order("XS3002").put("status", 8);
        XsgOrderDetailedActivity reminded = start(XsgOrderDetailedActivity.class,
                new Intent(app(), XsgOrderDetailedActivity.class).putExtra("orderId", "XS3002"));
        waitFor(() -> "工作中···".equals(text(reminded, R.id.tv_state)));
        reminded.okLisenger("9", ""); // the reminder's empty reason, before any press of the button here
        waitFor(reminded::isFinishing);
        assertEquals(10, status("XS3002"));
    }

    @Test
    public void freightOrderIsCancelledWithATypedReasonAndComplainedAbout() {
        loginAs("10001", 2);
        order("HB2001").remove("isLongMileage");
        order("HB2006").remove("isLongMileage");
        // The stored orderId matches the order being cancelled; after cancelling it must be left
        // as an empty string.
        PreferenceUtils.putString("orderId", "HB2001");
        OrderDetailedActivity a = freight("HB2001");
        waitFor(() -> "待装货".equals(text(a, R.id.tv_state)));
        click(a.findViewById(R.id.tv_quxiao));
        ListView reasons = (ListView) dialog().findViewById(R.id.listview);
        // Four reasons are offered; the one picked next opens a dialog with a text field for a
        // typed reason.
        assertEquals(4, reasons.getAdapter().getCount());
        pick("其它");
        Dialog other = dialog();
        click(other.findViewById(R.id.tv_determine));
        // Confirming with an empty field only shows a toast; the dialog stays open.
        assertEquals("请输入原因", toast());
        assertTrue(other.isShowing());
        ((EditText) other.findViewById(R.id.et_other)).setText("货物超重无法装车");
        click(other.findViewById(R.id.tv_determine));
        // A typed reason is followed by a credit warning that must be confirmed before the cancel
        // is sent.
        Dialog warning = dialog();
        assertEquals("取消订单会影响到您的信用值，是否取消？", ((TextView) warning.findViewById(R.id.tips_content_tv)).getText().toString());
        click(warning.findViewById(R.id.tv_determine));
        waitFor(a::isFinishing);
        assertEquals("订单取消成功", toast());
        assertEquals(6, status("HB2001"));
        assertEquals("货物超重无法装车", order("HB2001").getString("cancel"));
        assertEquals("", PreferenceUtils.getString("orderId"));

        // A second driver's order in the loading state can be cancelled with a listed reason.
        loginAs("10007", 2);
        OrderDetailedActivity loading = freight("HB2006");
        waitFor(() -> "装货中".equals(text(loading, R.id.tv_state)));
        click(loading.findViewById(R.id.tv_quxiao));
        pick("联系不上客户");
        click(dialog().findViewById(R.id.tv_determine));
        waitFor(loading::isFinishing);
        assertEquals(6, status("HB2006"));

        loginAs("10001", 2);
        OrderDetailedActivity b = freight("HB2002");
        waitFor(() -> "卸货中".equals(text(b, R.id.tv_state)));
        // The complaint link offers reasons; picking one sends the complaint without a further
        // dialog.
        click(b.findViewById(R.id.tv_tousu));
        pick("客户态度恶劣");
        waitFor(() -> "投诉成功".equals(toast()));
        // Index 0 is read, so the complaint list is expected to hold only this complaint.
        JSONObject complaint = BackendServer.state().getJSONArray("complaints").getJSONObject(0);
        assertEquals("HB2002", complaint.getString("orderId"));
        assertEquals("客户态度恶劣", complaint.getString("cause"));
    }

    @Test
    public void navigationLeadsToTheNextStop() {
        loginAs("10001", 2);
        OrderDetailedActivity a = freight("HB2001");
        waitFor(() -> "待装货".equals(text(a, R.id.tv_state)));
        assertEquals("导航", text(a, R.id.tv_more));
        // For this order, fl_more opens the map's navigation page rather than a screen of the app;
        // its shown parameters have no start and end at the address asserted below.
        click(a.findViewById(R.id.fl_more));
        AmapNaviParams toPickup = AmapNaviPage.getInstance().getShownParams();
        assertEquals(null, toPickup.getStart());
        assertEquals("广州市天河区天河路100号", toPickup.getEnd().getName());

        loginAs("10007", 2);
        OrderDetailedActivity b = freight("HB2007");
        waitFor(() -> "运送中".equals(text(b, R.id.tv_state)));
        click(b.findViewById(R.id.fl_more)); // no position stored yet: the page starts where the driver is
        assertEquals(null, AmapNaviPage.getInstance().getShownParams().getStart());
        // Once a position is stored in preferences, its latitude becomes the page's start, and the
        // order's remaining stops give one waypoint and the end.
        PreferenceUtils.putString("latitude", "23.14");
        PreferenceUtils.putString("longitude", "113.28");
        click(b.findViewById(R.id.fl_more));
        AmapNaviParams onTheWay = AmapNaviPage.getInstance().getShownParams();
        assertEquals(23.14, onTheWay.getStart().getCoordinate().latitude, 1e-9);
        assertEquals(1, onTheWay.getWays().size());
        assertEquals("广州市海珠区新港中路50号", onTheWay.getWays().get(0).getName());
        assertEquals("广州市黄埔区开发大道1号", onTheWay.getEnd().getName());

        loginAs("10003", 4);
        Application app = (Application) app();
        // Granting fine location and setting a last known GPS fix gives the designated-driver
        // route screen a fixed position to measure from.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.1291);
        here.setLongitude(113.3245);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DjOrderDetailedActivity dj = start(DjOrderDetailedActivity.class,
                new Intent(app, DjOrderDetailedActivity.class).putExtra("orderId", "DJ4001"));
        waitFor(() -> "驾驶中".equals(text(dj, R.id.tv_state)));
        click(dj.findViewById(R.id.fl_more));
        Activity nav = next(dj);
        waitFor(() -> !text(nav, R.id.tv_yi_juli).isEmpty());
        String distance = text(nav, R.id.tv_yi_juli);
        // The route distance from the fixed position above; the guide screen below must show the
        // same figure.
        assertEquals("6.1公里", distance);

        click(nav.findViewById(R.id.tv_shezhi));
        Activity strategy = next(nav);
        click(strategy.findViewById(R.id.cb_highspeed));
        click(strategy.findViewById(R.id.fl_more));
        // Ticking the highway option and confirming returns result code 2 with PRIORITY_HIGHSPEED
        // set.
        assertEquals(2, Shadows.shadowOf(strategy).getResultCode());
        Intent chosen = Shadows.shadowOf(strategy).getResultIntent();
        assertTrue(chosen.getBooleanExtra("PRIORITY_HIGHSPEED", false));
        // Hands that result back to the route screen as if it had started the chooser itself; the
        // route is then redrawn and ll_diyige shows.
        Shadows.shadowOf(nav).receiveResult(new Intent(nav, StrategyChooseActivity.class), 2, chosen);
        waitFor(() -> nav.findViewById(R.id.ll_diyige).getVisibility() == View.VISIBLE);

        click(nav.findViewById(R.id.btn_daohang));
        Activity guide = next(nav);
        assertEquals(RouteNaviActivity.class, guide.getClass());
        // The guide screen's text must begin with the same total distance the route screen showed.
        waitFor(() -> text(guide, R.id.tv_navi_text).startsWith("全程" + distance));
    }

    @Test
    public void customerIsReachedByChatAndPhone() {
        loginAs("10001", 2);
        order("HB2001").put("otherNeedList", new JSONArray());
        OrderDetailedActivity a = freight("HB2001");
        waitFor(() -> "待装货".equals(text(a, R.id.tv_state)));
        // Answering the refresh reloads the order, here one with no extra needs.
        EventBus.getDefault().post(new EventMessage(-1, "")); // a refresh, as a push brings
        answerRequests();
        assertEquals("1.5吨厢式货车  ，备注：易碎品，轻拿轻放", text(a, R.id.tv_note));
        click(a.findViewById(R.id.iv_liaotian));
        Activity chat = next(a);
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals("陈先生", text(chat, R.id.tv_title));
        // The chat screen gets the customer's name as title and the customer's chat id as the
        // identify extra.
        assertEquals("c5001", chat.getIntent().getStringExtra("identify"));

        // Without CALL_PHONE the first tap only requests that permission.
        click(a.findViewById(R.id.iv_phone));
        assertEquals(Manifest.permission.CALL_PHONE,
                Shadows.shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // The phone of stop row 1 asks with request code 1.
        click(OrderExtrasTest.row(a, 1).findViewById(R.id.tv_phone));
        assertEquals(1, Shadows.shadowOf(a).getLastRequestedPermission().requestCode);
        Shadows.shadowOf((Application) app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Dialog shown = ShadowDialog.getLatestDialog();
        // Delivering a granted result for code 1 must not open any new dialog.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSame(shown, ShadowDialog.getLatestDialog()); // no prompt to go to the settings
        // With the permission granted, the same tap now starts an ACTION_CALL to the customer's
        // number.
        click(a.findViewById(R.id.iv_phone));
        Intent call = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000005", call.getDataString());
    }
}
