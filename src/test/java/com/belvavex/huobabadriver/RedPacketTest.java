/*
 * Exercises MainActivity's red-packet tab and the screens and dialogs it opens under Robolectric,
 * reading and changing server state through BackendServer.state(). Tests start from redPacketTab,
 * which logs a seeded driver in, sets the app's vid and waits for the tab's first reply. started()
 * then builds whichever activity the tab launched, and shown() and topWindow() reach views in
 * dialogs and popups by scanning window roots newest first. texts() flattens visible text into
 * newline-separated lines, so ranked lists can be matched with regular expressions. qr() decodes
 * QR images with ZXing, and countdown() turns a count view into seconds.
 */
package com.belvavex.huobabadriver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvavex.huobabadriver.fragment.DayPromotionFragment;
import com.belvavex.huobabadriver.fragment.DayPromotionResultFragment;
import com.belvavex.huobabadriver.fragment.MonthPromotionFragment;
import com.belvavex.huobabadriver.fragment.MonthPromotionResultFragment;
import com.belvavex.huobabadriver.fragment.RedPacketFragment;
import com.belvavex.huobabadriver.fragment.ShareFragment;
import com.belvavex.huobabadriver.fragment.WeekPromotionResultFragment;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.ChaiRePacketDialogActivity;
import com.belvavex.huobabadriver.ui.ChaiRePacketDialogActivity2;
import com.belvavex.huobabadriver.ui.HelpBredkActivity;
import com.belvavex.huobabadriver.ui.LuckyNumberActivity;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.PopularizeRangActivity;
import com.belvavex.huobabadriver.ui.PopularizeResultActivity;
import com.belvavex.huobabadriver.ui.RedPacketResultActivity;
import com.belvavex.huobabadriver.ui.SelectActivity;
import com.belvavex.huobabadriver.ui.WangYeActivity;
import com.belvavex.huobabadriver.ui.WelcomeActivity;
import com.belvavex.huobabadriver.ui.ZiXunActivity;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The red-packet tab (MainActivity's second tab) and the screens it opens. */
public class RedPacketTest extends AppTest {

    /** MainActivity of a seeded driver, showing the red-packet tab with its first reply in. */
    static MainActivity redPacketTab(String uid) {
        loginAs(uid, 2);
        // The vid is set to the numeric uid before MainActivity is built.
        MyApplication.setVid(Integer.parseInt(uid));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_share));
        // integral_tv is filled from the server reply, so non-empty text marks the tab as loaded.
        waitFor(() -> !text(main, R.id.integral_tv).isEmpty());
        return main;
    }

    static JSONObject everyDay(String uid) {
        return user(uid).getJSONObject("everyDay");
    }

    static JSONObject user(String uid) {
        // findFirst().get() throws NoSuchElementException for an unknown uid.
        return (JSONObject) BackendServer.state().getJSONArray("users").stream()
                .filter(u -> uid.equals(((JSONObject) u).getString("uid"))).findFirst().get();
    }

    /** The started activity of the given class (others started before it are skipped), created and shown. */
    static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent intent;
        // Consumes started intents in order, discarding those of other classes, and builds the
        // first match with its own intent. If no intent matches, the test fails.
        while ((intent = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
        }
        fail(cls.getSimpleName() + " not started");
        return null;
    }

    /** The view with this id in the newest window (activity, dialog or popup) that has one. */
    static View shown(int id) {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        // Window roots are scanned from the last registered to the first, so a dialog or popup
        // over the activity is searched first. A matching view that is not shown is skipped.
        for (int i = names.length - 1; i >= 0; i--) {
            View v = WindowManagerGlobal.getInstance().getRootView(names[i]).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        fail("no window shows view " + id);
        return null;
    }

    /** The root view of the newest window (a dialog or popup when one is shown). */
    static View topWindow() {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        // Assumes at least one window root exists; the last name is the newest window.
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    /** All texts shown under a view, one per line. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // A view that is INVISIBLE or GONE contributes nothing, together with its whole subtree.
        // For example, a row holding the TextViews 赵师傅 and 2.2元 yields "赵师傅\n2.2元\n".
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The text a QR code image holds. */
    static String qr(ImageView iv) throws Exception {
        // Expects a BitmapDrawable. The ARGB pixels feed RGBLuminanceSource, and PURE_BARCODE
        // tells the reader that the image is only the code.
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Seconds shown by a CountView. */
    static long countdown(View countView) {
        // Example: hour 01, minute 02 and second 03 give 3600 + 120 + 3 = 3723 seconds.
        return Long.parseLong(((TextView) countView.findViewById(R.id.tv_hour)).getText().toString()) * 3600
                + Long.parseLong(((TextView) countView.findViewById(R.id.tv_minute)).getText().toString()) * 60
                + Long.parseLong(((TextView) countView.findViewById(R.id.tv_second)).getText().toString());
    }

    @Test
    public void hourlyPacketCountsDownRanksAndOpens() {
        MainActivity main = redPacketTab("10001");
        assertEquals("每天20:00准点开抢", text(main, R.id.integral_tv));
        // Computes the next 20:00. If today's has passed, it uses tomorrow's, so at 21:30 the
        // expected wait is 22.5 h, or 81000 s.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 20);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        long left = (next.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        long shown = countdown(main.findViewById(R.id.countview_first));
        // Allows 5 s between the moment the count was drawn and this check.
        assertTrue(shown + " s shown, " + left + " s left", Math.abs(shown - left) <= 5);
        assertTrue(texts(main.findViewById(R.id.marqueeView)).contains("孙师傅 抢到了 0.8 元整点红包"));

        click(main.findViewById(R.id.iv_first));
        // The only text in the window tapping iv_first opens is the rule.
        assertEquals("整点开抢，先到先得\n", texts(topWindow()));

        click(main.findViewById(R.id.iv_shouqi));
        LuckyNumberActivity rank = started(main, LuckyNumberActivity.class);
        waitFor(() -> texts(rank).contains("孙师傅"));
        assertEquals("手气排名", text(rank, R.id.tv_title));
        // (?s) lets . span lines. Each row gives its name, one more line of any text and its
        // amount, and 手气最佳 follows the top entry.
        assertTrue(texts(rank), texts(rank).matches("(?s).*赵师傅\n[^\n]*\n2.2元\n手气最佳\n孙师傅\n[^\n]*\n0.8元\n.*"));

        assertEquals("拆红包", text(main, R.id.tv_sharebangchai));
        click(main.findViewById(R.id.tv_sharebangchai));
        // The server marks the packet opened with status "1" before the dialog activity is
        // started.
        waitFor(() -> "1".equals(everyDay("10001").getString("status")));
        waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        ChaiRePacketDialogActivity opened = started(main, ChaiRePacketDialogActivity.class);
        assertEquals("10.0元", text(opened, R.id.tv_content2));
        assertEquals("已拆得6.0元", text(opened, R.id.tv_chai_cash));
        // tv_qiang switches the dialog's text to the total.
        click(opened.findViewById(R.id.tv_qiang));
        assertEquals("恭喜你共获得", text(opened, R.id.tv_content1));
        assertEquals("10.0元", text(opened, R.id.tv_content2));
        assertEquals(6.0, everyDay("10001").getDoubleValue("yet_separate_price"), 0.001);
        // The tab's button and opened amount update only after it reloads, so both are waited for.
        waitFor(() -> "分享帮拆".equals(text(main, R.id.tv_sharebangchai)));
        waitFor(() -> "6.0".equals(text(main, R.id.tv_havechai)));
    }

    /**
     * Seeded driver 10006 has opened 15.0 of a daily packet, with 5.0 left. The countdown must
     * read between 23 and 24 hours, and withdrawing is refused until the packet is fully opened.
     */
    @Test
    public void dailyPacketIsSharedForHelpAndShowsItsRecord() {
        MainActivity main = redPacketTab("10006");
        assertEquals("分享帮拆", text(main, R.id.tv_sharebangchai));
        assertEquals("15.0", text(main, R.id.tv_havechai));
        assertEquals("5.0", text(main, R.id.tv_remainchai));
        long left = countdown(main.findViewById(R.id.countview_second));
        assertTrue(left + " s left", left > 23 * 3600 && left <= 24 * 3600);
        click(main.findViewById(R.id.tv_cash));
        assertEquals("红包尚未拆完，请继续分享帮拆", toast());

        click(main.findViewById(R.id.tv_sharebangchai));
        click(shown(R.id.ll_weixin));
        // Sharing through ll_weixin in the share popup ends here with the toast 错误.
        assertEquals("错误", toast());

        click(main.findViewById(R.id.iv_bangchai));
        HelpBredkActivity record = started(main, HelpBredkActivity.class);
        waitFor(() -> texts(record).contains("阿亮"));
        assertEquals("帮拆记录", text(record, R.id.tv_title));
        assertEquals("15.0元", text(record, R.id.tv_havechai));
        assertEquals("还差 5.0元", text(record, R.id.bt_title));
        // Rows appear in the order 12.0, 2.0, then the third helper; each row has name, one line
        // of any text and amount.
        assertTrue(texts(record), texts(record).matches("(?s).*赵师傅\n[^\n]*\n12.0元\n小王\n[^\n]*\n2.0元\n阿亮\n.*"));

        View count = main.findViewById(R.id.countview_second);
        ((ViewGroup) count.getParent()).removeView(count); // a count no longer shown stops
        left = countdown(count);
        // After 3 s of idle time, the detached count still shows the same seconds.
        idleFor(3000);
        assertEquals(left, countdown(count));
    }

    /**
     * Driver 10007's packet is fully opened. Withdrawing sets status "4" and appends an 8.0 entry
     * to redPackets, and a second tap is refused with 已提现.
     */
    @Test
    public void fullyOpenedPacketIsWithdrawnOnce() {
        MainActivity main = redPacketTab("10007");
        assertEquals("已拆完", text(main, R.id.tv_sharebangchai));
        click(main.findViewById(R.id.tv_cash));
        waitFor(() -> "提现成功！".equals(toast()));
        assertEquals("4", everyDay("10007").getString("status"));
        JSONArray packets = user("10007").getJSONArray("redPackets");
        assertEquals(8.0, packets.getJSONObject(packets.size() - 1).getDoubleValue("price"), 0.001);
        waitFor(() -> "已提现".equals(text(main, R.id.tv_sharebangchai)));
        click(main.findViewById(R.id.tv_cash));
        assertEquals("已提现", toast());
    }

    /**
     * The button text and withdraw toast follow the packet state. An old crtime gives 红包已失效, and
     * everyDaySwitch "0" gives 活动尚未开始. Switching to the home tab and back makes the tab reload
     * with the changed server state.
     */
    @Test
    public void dailyPacketButtonsFollowItsState() {
        MainActivity main = redPacketTab("10001");
        click(main.findViewById(R.id.tv_cash));
        assertEquals("红包尚未拆完", toast());

        everyDay("10001").put("crtime", "2020-01-01 00:00:00");
        click(main.findViewById(R.id.rb_home));
        click(main.findViewById(R.id.rb_share));
        waitFor(() -> "红包已失效".equals(text(main, R.id.tv_sharebangchai)));
        click(main.findViewById(R.id.tv_cash));
        assertEquals("红包已失效", toast());

        BackendServer.state().getJSONObject("config").put("everyDaySwitch", "0");
        click(main.findViewById(R.id.rb_home));
        click(main.findViewById(R.id.rb_share));
        waitFor(() -> "活动尚未开始".equals(text(main, R.id.tv_sharebangchai)));
        click(main.findViewById(R.id.tv_cash));
        assertEquals("活动尚未开始", toast());
    }

    @Test
    public void loginWithAnUnopenedPacketOffersIt() {
        loginAs("10001", 2);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen is given time to finish before its stored rpStatus is read.
        idleFor(2000);
        waitFor(() -> welcome.isFinishing());
        assertEquals("1", SpUtil.rpStatus());
        Activity main = started(welcome, MainActivity.class);
        idleFor(2000);
        ChaiRePacketDialogActivity2 dialog = started(main, ChaiRePacketDialogActivity2.class);
        // MainActivity clears rpStatus when it offers the dialog, so the packet is offered once.
        assertEquals("", SpUtil.rpStatus());
        // first_ll stays hidden until tv_chai opens the packet.
        assertEquals(View.GONE, dialog.findViewById(R.id.first_ll).getVisibility());
        click(dialog.findViewById(R.id.tv_chai));
        waitFor(() -> dialog.findViewById(R.id.first_ll).getVisibility() == View.VISIBLE);
        assertEquals("10.0元", text(dialog, R.id.tv_content2));
        assertEquals("已拆得6.0元", text(dialog, R.id.tv_chai_cash));
        assertEquals("1", everyDay("10001").getString("status"));

        click(dialog.findViewById(R.id.tv_cash));
        click(shown(R.id.ll_pengyou));
        assertEquals("错误", toast());
        // A failed share leaves the dialog open.
        assertEquals(false, dialog.isFinishing());
    }

    /**
     * With no login, rl_notlogin replaces the tab's refresh_layout, and tv_login starts
     * SelectActivity.
     */
    @Test
    public void loggedOutTabAsksToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_share));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_notlogin).getVisibility());
        assertEquals(View.GONE, tab(main, RedPacketFragment.class).findViewById(R.id.refresh_layout).getVisibility());
        click(main.findViewById(R.id.tv_login));
        started(main, SelectActivity.class);
    }

    @Test
    public void recordsListThisYearsPackets() {
        MainActivity main = redPacketTab("10001");
        click(main.findViewById(R.id.iv_reazhanji1));
        RedPacketResultActivity hourly = started(main, RedPacketResultActivity.class);
        waitFor(() -> !text(hourly, R.id.tv_num).isEmpty());
        assertEquals("红包战绩", text(hourly, R.id.tv_title));
        // The records screen starts on the current year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), text(hourly, R.id.tv_time));
        assertEquals("1", text(hourly, R.id.tv_num));
        assertEquals("1.88", text(hourly, R.id.tv_price));
        assertTrue(texts(hourly.findViewById(R.id.recycler_view)).startsWith("张师傅\n"));
        assertTrue(texts(hourly.findViewById(R.id.recycler_view)).contains("\n1.88元\n"));
        // Holding the BackendServer class lock keeps the answer for the other year from being
        // handled while the list is checked.
        synchronized (BackendServer.class) { // another year's rows, before its answer: the old ones are gone
            click(hourly.findViewById(R.id.ll_time));
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // DatePicker months are zero-based, so 0 is January.
            HomeTest.first(picker, DatePicker.class).updateDate(2020, 0, 1);
            java.util.ArrayList<View> ok = new java.util.ArrayList<>();
            picker.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
            click(ok.get(0));
            hourly.findViewById(R.id.recycler_view).scrollBy(0, 1);
            assertFalse(texts(hourly.findViewById(R.id.recycler_view)).contains("张师傅"));
        }

        click(main.findViewById(R.id.iv_reazhanji2));
        RedPacketResultActivity daily = started(main, RedPacketResultActivity.class);
        waitFor(() -> !text(daily, R.id.tv_num).isEmpty());
        assertEquals("10.0", text(daily, R.id.tv_price));
        assertTrue(texts(daily.findViewById(R.id.recycler_view)).contains("\n10.0元\n"));
    }

    /** The view of a fragment the activity shows (a tab or a page). */
    static View tab(FragmentActivity a, Class<?> fragment) {
        // Matches the exact class only, and skips null entries in the fragment list.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getClass() == fragment) {
                return f.getView();
            }
        }
        fail(fragment.getSimpleName() + " not shown");
        return null;
    }

    /** The list a page of a tabbed promotion screen shows. */
    static String page(FragmentActivity a, Class<?> fragment) {
        return texts(tab(a, fragment).findViewById(R.id.recycler_view));
    }

    /** Every date tab of a promotion page is wide enough for its label. */
    static void labelsFit(View page) {
        // The TabLayout's first child is its strip of tab views, and each tab view's first
        // TextView is its label. A width at least the measured text width means no label is cut.
        ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tablayout2)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView label = HomeTest.first(strip.getChildAt(i), TextView.class);
            assertTrue(label.getText() + "", label.getWidth() >= label.getPaint().measureText(label.getText().toString()));
        }
    }

    @Test
    public void promotionFiguresQrCodeRankingAndResults() throws Exception {
        MainActivity main = redPacketTab("10001");
        assertEquals("3个", text(main, R.id.tv_guiguangliang));
        assertEquals("15.0元", text(main, R.id.tv_guiguangqian));
        // The tab's QR code and the enlarged one in the dialog encode different share links, each
        // carrying the vid.
        assertEquals("https://www.redpacket.example/app/h5/shareHref.html?vid=10001", qr((ImageView) main.findViewById(R.id.iv_qrcode)));
        click(main.findViewById(R.id.iv_qrcode));
        assertEquals("https://www.sharelink.example/app/h5/shareHref.html?vid=10001", qr((ImageView) shown(R.id.iv_photo)));
        ShadowDialog.getLatestDialog().dismiss();

        click(main.findViewById(R.id.iv_tuiguang));
        PopularizeRangActivity rank = started(main, PopularizeRangActivity.class);
        // Gives the pager time to create its pages before they are looked up.
        idleFor(200);
        waitFor(() -> page(rank, DayPromotionFragment.class).contains("张师傅"));
        assertEquals("APP推广系统前10名", text(rank, R.id.tv_title));
        // The full ranking text, in order: name, amount and place number for each row.
        assertEquals("赵师傅\n10.0元\n1\n张师傅\n5.0元\n2\n", page(rank, DayPromotionFragment.class));
        labelsFit(tab(rank, DayPromotionFragment.class));
        ((TabLayout) rank.findViewById(R.id.tablayout1)).getTabAt(2).select();
        idleFor(200);
        waitFor(() -> page(rank, MonthPromotionFragment.class).contains("孙师傅"));
        assertTrue(page(rank, MonthPromotionFragment.class).contains("张师傅\n15.0元\n"));

        click(main.findViewById(R.id.iv_tuiguangzhanji));
        PopularizeResultActivity mine = started(main, PopularizeResultActivity.class);
        idleFor(200);
        waitFor(() -> page(mine, DayPromotionResultFragment.class).contains("李先生"));
        assertEquals("APP推广战绩", text(mine, R.id.tv_title));
        assertEquals("1个", text(mine, R.id.tv_tuiguangliang));
        assertEquals("5.0元", text(mine, R.id.tv_tuiguangqian));
        ((TabLayout) mine.findViewById(R.id.tablayout1)).getTabAt(2).select();
        idleFor(200);
        waitFor(() -> page(mine, MonthPromotionResultFragment.class).contains("老吴"));
        assertEquals(3, page(mine, MonthPromotionResultFragment.class).split("元\n").length - 1);
        labelsFit(tab(mine, MonthPromotionResultFragment.class));

        JSONArray promotions = BackendServer.state().getJSONArray("promotions");
        for (int i = 0; i < 11; i++) {
            // Each copy is a fresh object parsed from the first entry's JSON, so the array holds
            // twelve distinct entries like it.
            promotions.add(JSONObject.parseObject(promotions.getJSONObject(0).toJSONString())); // more today
        }
        ((TabLayout) mine.findViewById(R.id.tablayout1)).getTabAt(0).select();
        // The day page ends with 12 rows and the week page with 13, one more seeded entry falling
        // in the week.
        morePagesThenAnEarlierDate(mine, DayPromotionResultFragment.class, 12, "周小姐");
        ((TabLayout) mine.findViewById(R.id.tablayout1)).getTabAt(1).select();
        morePagesThenAnEarlierDate(mine, WeekPromotionResultFragment.class, 13, "老吴");
    }

    /** Page 2 of the latest date's results is added below page 1; the date before then shows its rows from page 1. */
    static void morePagesThenAnEarlierDate(FragmentActivity a, Class<?> fragment, int rows, String earlier) throws Exception {
        // Refreshes the page and waits for ten rows. The adapter holds one item beyond the rows,
        // hence the minus one.
        idleFor(200);
        HomeTest.refresh(tab(a, fragment).findViewById(R.id.refresh_layout));
        RecyclerView list = (RecyclerView) tab(a, fragment).findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() - 1 == 10);
        // Gives the list a 1080 by 600 size, so scrolling to the end reaches past page 1 and loads
        // page 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.scrollBy(0, 100000);
        idleFor(500);
        waitFor(() -> list.getAdapter().getItemCount() - 1 == rows);
        TabLayout dates = (TabLayout) tab(a, fragment).findViewById(R.id.tablayout2);
        // Selects the second-to-last date tab, the date before the latest one, which sits last.
        dates.getTabAt(dates.getTabCount() - 2).select();
        waitFor(() -> page(a, fragment).contains(earlier));
    }

    /**
     * Logged in, the fragment shows the invite code and its QR, and a share fails with a toast
     * starting 失败. With the uid cleared, ll_share is hidden and tv_share_login opens
     * SelectActivity.
     */
    @Test
    public void sharePageSharesTheInviteCodeOrAsksToLogIn() throws Exception {
        loginAs("10001", 2);
        MyApplication.setVid(10001);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be read right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShareFragment()).commitNow();
        assertEquals("邀请码:10001", text(host, R.id.tv_yaoqingma));
        assertEquals("https://www.app-host.example/hbb/h5/shareHref.html?recommend=10001", qr((ImageView) host.findViewById(R.id.iv_erweima)));
        assertEquals(View.GONE, host.findViewById(R.id.tv_share_login).getVisibility());
        click(host.findViewById(R.id.tv_weixin));
        assertTrue(toast(), toast().startsWith("失败"));

        PreferenceUtils.putString("uid", "");
        FragmentActivity guest = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        guest.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShareFragment()).commitNow();
        assertEquals(View.GONE, guest.findViewById(R.id.ll_share).getVisibility());
        click(guest.findViewById(R.id.tv_share_login));
        started(guest, SelectActivity.class);
    }

    @Test
    public void newsListOpensArticles() {
        ZiXunActivity news = start(ZiXunActivity.class, new Intent(app(), ZiXunActivity.class));
        ViewGroup list = (ViewGroup) news.findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).contains("夏季行车安全提示"));
        assertEquals("新闻资讯", text(news, R.id.tv_title));
        assertTrue(texts(list).contains("夏季行车安全提示\n高温天气请注意 车辆胎压与水温。\n"));
        click(CustomerServiceTest.row(list, "夏季行车安全提示"));
        WangYeActivity article = started(news, WangYeActivity.class);
        assertEquals("资讯详情", text(article, R.id.tv_title));
        // The article screen loads a page that carries the tapped item's id.
        assertEquals("https://www.freight-app.example/hbb/web/page?type=7&id=1",
                Shadows.shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
