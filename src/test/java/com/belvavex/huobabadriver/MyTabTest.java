/*
 * Checks MainActivity's my tab and the screens its rows and header lead to. Each test logs in a
 * stored driver by uid and role, or stays a guest, then reads both the views and BackendServer's
 * state. Small helpers open the tab and tap list rows. They also pop the intent an activity
 * started, so a test can check the target class and extras without running the next screen. What a
 * tap does depends on the driver's state: login, deposit, stickers under review and profile
 * completeness each change the target or the toast.
 */
package com.belvavex.huobabadriver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.CashDepositActivity;
import com.belvavex.huobabadriver.ui.CheTieListActivity;
import com.belvavex.huobabadriver.ui.FeedbackActivity;
import com.belvavex.huobabadriver.ui.JiayoukaActivity;
import com.belvavex.huobabadriver.ui.JibenziliaoActivity;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.MembersActivity;
import com.belvavex.huobabadriver.ui.ModifyPwdActivity;
import com.belvavex.huobabadriver.ui.MyzhanjiActivity;
import com.belvavex.huobabadriver.ui.MyWalletActivity2;
import com.belvavex.huobabadriver.ui.OrderExploitsActivity;
import com.belvavex.huobabadriver.ui.RedPacketResultActivity;
import com.belvavex.huobabadriver.ui.RefundDepositActivity;
import com.belvavex.huobabadriver.ui.RegisteredActivity;
import com.belvavex.huobabadriver.ui.SelectActivity;
import com.belvavex.huobabadriver.ui.SettingActivity;
import com.belvavex.huobabadriver.ui.UpdatePhoneActivity;
import com.belvavex.huobabadriver.ui.WangYeActivity;
import com.belvavex.huobabadriver.util.SpUtil;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The my tab as MainActivity shows it, and the screens its rows open. */
public class MyTabTest extends AppTest {

    /**
     * Finds a user in BackendServer's users array by uid; findFirst().get() throws
     * NoSuchElementException when no user has that uid, so a wrong uid fails the test at once.
     */
    static JSONObject user(String uid) {
        return BackendServer.state().getJSONArray("users").stream().map(o -> (JSONObject) o)
                .filter(u -> uid.equals(u.getString("uid"))).findFirst().get();
    }

    /** MainActivity with its my tab chosen. */
    static MainActivity mainOnMyTab() {
        // Robolectric's setup() takes the activity through create, start and resume before the
        // my-tab radio button is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_my));
        answerRequests();
        return main;
    }

    static void tapRow(Activity activity, int position) {
        ((ListView) activity.findViewById(R.id.listview)).performItemClick(null, position, 0);
        idleFor(10);
    }

    static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // and two taps need two calls; null means nothing was started and fails the assertion.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    @Test
    public void headerShowsTheDriverAndRowsOpenTheirScreens() {
        loginAs("10001", 2);
        MainActivity main = mainOnMyTab();
        waitFor(() -> "13800000001".equals(text(main, R.id.tv_phone)));
        assertEquals("张师傅", text(main, R.id.tv_nickname));
        assertEquals("98%", text(main, R.id.tv_haoping));
        assertEquals("96%", text(main, R.id.tv_zhundian));
        assertEquals("2%", text(main, R.id.tv_judan));
        assertEquals("已缴纳保证金500.0元", text(main, R.id.tv_baozhengjin));

        // screens[row - 1] is the expected target of list positions 1 to 11. WangYeActivity fills
        // rows 6 to 9, which are told apart only by their type extra.
        Class<?>[] screens = {OrderExploitsActivity.class, MyWalletActivity2.class, JiayoukaActivity.class,
                MembersActivity.class, CheTieListActivity.class, WangYeActivity.class, WangYeActivity.class,
                WangYeActivity.class, WangYeActivity.class, FeedbackActivity.class, SettingActivity.class};
        // pages[row - 6] gives the type extra for rows 6 to 9: row 6 expects 1, row 7 expects 3,
        // row 8 expects 6 and row 9 expects 2.
        int[] pages = {1, 3, 6, 2};
        for (int row = 1; row <= screens.length; row++) {
            tapRow(main, row);
            Intent intent = started(main);
            assertEquals(screens[row - 1].getName(), intent.getComponent().getClassName());
            if (row >= 6 && row <= 9) {
                assertEquals(pages[row - 6], intent.getIntExtra("type", 0));
            }
            if (row == 5) {
                // The sticker list row passes cheTieStatus 0 for this driver; the default of -1
                // makes a missing extra fail.
                assertEquals(0, intent.getIntExtra("cheTieStatus", -1));
            }
        }
        // the deposit is paid, so its row offers the refund of that sum
        click(main.findViewById(R.id.baozhengjin_ll));
        Intent refund = started(main);
        assertEquals(RefundDepositActivity.class.getName(), refund.getComponent().getClassName());
        // The refund intent carries the same 500.0 shown in the deposit line, under the key
        // "cach".
        assertEquals(500.0, refund.getDoubleExtra("cach", 0), 0);
    }

    @Test
    public void nicknameIsChangedInItsDialog() {
        loginAs("10001", 2);
        MainActivity main = mainOnMyTab();
        waitFor(() -> "张师傅".equals(text(main, R.id.tv_nickname)));
        click(main.findViewById(R.id.tv_nickname));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The expected string lists the dialog's texts one per line, in order: the title, the
        // current nickname in the field, then the two buttons.
        assertEquals("修改昵称\n张师傅\n取消\n确定\n", RedPacketTest.texts(dialog.getWindow().getDecorView()));
        ((EditText) dialog.findViewById(R.id.et_nicknam)).setText("张建国");
        click(dialog.findViewById(R.id.tv_determine));
        waitFor(() -> "张建国".equals(text(main, R.id.tv_nickname)));
        // The new nickname has to reach both the header and the unick field of the stored user.
        assertEquals("张建国", user("10001").getString("unick"));
    }

    /**
     * The xxhdpi qualifier scales dp by 3, and the 192-pixel width checked below depends on that.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void avatarIsChangedByPhotoAndFitsTheRecords() throws Exception {
        loginAs("10001", 2);
        MainActivity main = mainOnMyTab();
        waitFor(() -> "13800000001".equals(text(main, R.id.tv_phone)));
        click(main.findViewById(R.id.circleimage));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_photographic));
        CheTieTest.takePhoto(main);
        waitFor(() -> "修改成功".equals(toast()));
        String portrait = user("10001").getString("portrait");
        // The uploaded file's /upload/ path becomes the portrait, and the nickname is left as it
        // was.
        assertTrue(portrait, portrait.startsWith("/upload/"));
        assertEquals("张师傅", user("10001").getString("unick"));
        RedPacketResultActivity records = start(RedPacketResultActivity.class, null);
        ImageView head = (ImageView) records.findViewById(R.id.head_iv);
        waitFor(() -> head.getDrawable() instanceof GlideDrawable); // the uploaded avatar
        // 192 px at the factor of 3 is 64 dp. Beside the loaded avatar, the name still needs some
        // width and the count must still be on screen.
        assertEquals(192, head.getWidth());
        assertTrue(records.findViewById(R.id.tv_username).getWidth() > 0 && HomeTest.onScreen(records.findViewById(R.id.tv_num)));
    }

    @Test
    public void logoutThroughTheExitDialog() {
        loginAs("10001", 2);
        MainActivity main = mainOnMyTab();
        waitFor(() -> "13800000001".equals(text(main, R.id.tv_phone)));
        // Position 12 opens the exit dialog for a logged-in driver.
        tapRow(main, 12);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_no));
        // Choosing tv_no closes the dialog and keeps the uid saved.
        assertEquals(false, dialog.isShowing());
        assertEquals("10001", SpUtil.uid());

        tapRow(main, 12);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Confirming starts SelectActivity, empties the uid and finishes MainActivity.
        assertEquals(SelectActivity.class.getName(), started(main).getComponent().getClassName());
        waitFor(() -> SpUtil.uid().isEmpty());
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestIsSentToLoginButMayOpenSettings() {
        MainActivity main = mainOnMyTab();
        idleFor(100);
        ListView list = (ListView) main.findViewById(R.id.listview);
        // With no header views, positions index the adapter directly, and the guest list has 11
        // entries with settings at position 10.
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(11, list.getAdapter().getCount());
        tapRow(main, 10);
        assertEquals(SettingActivity.class.getName(), started(main).getComponent().getClassName());
        tapRow(main, 1);
        // A row that needs a login shows this toast and starts SelectActivity instead of its own
        // screen, while settings still opens for a guest.
        assertEquals("暂未登录，请先登录", toast());
        Intent login = started(main);
        assertEquals(SelectActivity.class.getName(), login.getComponent().getClassName());
        // back from a login, the menu offers 退出
        loginAs("10001", 2);
        // Result code 200 on the login intent, with a session now stored, is what grows the
        // adapter from 11 to 12 entries.
        Shadows.shadowOf(main).receiveResult(login, 200, null);
        idleFor(10);
        assertEquals(12, list.getAdapter().getCount());
    }

    /**
     * Pops the next started intent and checks its target class and its type extra; a default of -1
     * makes a missing type fail.
     */
    static void startedWith(Activity from, Class<?> cls, int type) {
        Intent intent = started(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", -1));
    }

    @Test
    public void settingsOpenPagesAndPayPasswordBySetOrChange() {
        loginAs("10002", 3);
        SettingActivity set = start(SettingActivity.class, new Intent(app(), SettingActivity.class));
        assertEquals("设置", text(set, R.id.tv_title));
        assertEquals("当前版本:1.0", text(set, R.id.tv_version));
        // rows[i] pairs with types[i]: problems opens type 5, the user agreement 1, the charges
        // page 4 and the agency page 3.
        int[] rows = {R.id.fl_problems, R.id.fl_user_agreement, R.id.fl_charge, R.id.fl_agency};
        int[] types = {5, 1, 4, 3};
        for (int i = 0; i < rows.length; i++) {
            click(set.findViewById(rows[i]));
            startedWith(set, WangYeActivity.class, types[i]);
        }
        // Problems is opened a second time and actually run, to check its title and that the
        // WebView loaded a URL ending in type=5.
        click(set.findViewById(R.id.fl_problems));
        Activity page = next(set);
        assertEquals("常见问题", text(page, R.id.tv_title));
        assertTrue(Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("type=5"));
        click(set.findViewById(R.id.fl_set_phone));
        assertEquals(UpdatePhoneActivity.class.getName(), started(set).getComponent().getClassName());

        // no pay password yet (10064): set one; once it exists: change it
        click(set.findViewById(R.id.fl_setpwd));
        // peekNextStartedActivity leaves the intent queued, so the wait only watches for the start
        // and startedWith can still pop it afterwards.
        waitFor(() -> Shadows.shadowOf(set).peekNextStartedActivity() != null);
        startedWith(set, ModifyPwdActivity.class, 1);
        assertEquals("您还未设置支付密码", toast());
        user("10002").put("payPwd", "112233");
        click(set.findViewById(R.id.fl_setpwd));
        waitFor(() -> Shadows.shadowOf(set).peekNextStartedActivity() != null);
        // The second tap on the same row is expected with type 2.
        startedWith(set, ModifyPwdActivity.class, 2);
    }

    @Test
    public void settingsLogoutGoesOfflineThenLeavesTheAccount() {
        loginAs("10006", 2);
        TIMOfflinePushSettings push = new TIMOfflinePushSettings();
        push.setEnabled(true);
        // Offline push is switched on first, so the logout can be seen turning it off.
        TIMManager.getInstance().configOfflinePushSettings(push);
        SettingActivity set = start(SettingActivity.class, new Intent(app(), SettingActivity.class));
        click(set.findViewById(R.id.fl_exit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        waitFor(() -> SpUtil.uid().isEmpty());
        // Logging out from settings is expected to set rob_order to 1 for the driver, disable
        // offline push, empty the token and leave no TIM login user.
        assertEquals(1, user("10006").getIntValue("rob_order"));
        assertEquals(false, TIMManager.getInstance().getOfflinePushSettings().isEnabled());
        assertEquals("", SpUtil.token());
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertEquals(SelectActivity.class.getName(), started(set).getComponent().getClassName());
        assertTrue(set.isFinishing());
        // logged out, the profile row asks for a login first
        click(set.findViewById(R.id.user_info_data_fl));
        assertEquals("暂未登录，请先登录", toast());
        assertEquals(SelectActivity.class.getName(), started(set).getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentWithAtMost100Characters() {
        loginAs("10001", 2);
        FeedbackActivity fb = start(FeedbackActivity.class, new Intent(app(), FeedbackActivity.class));
        click(fb.findViewById(R.id.tv_tijiao));
        assertEquals("意见反馈不能为空", toast());
        EditText et = (EditText) fb.findViewById(R.id.et_feedback);
        // Typing 120 copies of one character leaves 100 in the field, and the counter reads
        // 100/100.
        et.setText(new String(new char[120]).replace('\0', '好'));
        assertEquals(100, et.length());
        assertEquals("100/100", text(fb, R.id.tv_zishu));
        et.setText("司机端希望增加夜间模式");
        // The 11-character text gives 11/100 and is the text submitted.
        assertEquals("11/100", text(fb, R.id.tv_zishu));
        click(fb.findViewById(R.id.tv_tijiao));
        waitFor(fb::isFinishing);
        assertEquals("提交成功", toast());
        // The suggestion is stored first in the suggestions array, with the sender's uid and the
        // typed content.
        JSONObject s = BackendServer.state().getJSONArray("suggestions").getJSONObject(0);
        assertEquals("10001", s.getString("uid"));
        assertEquals("司机端希望增加夜间模式", s.getString("content"));
    }

    @Test
    public void exploitsCountFinishedOrdersOfTodayMonthAndAll() {
        loginAs("10001", 2);
        JSONArray orders = BackendServer.state().getJSONArray("orders");
        JSONObject earlier = null;
        for (int i = 0; i < orders.size(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if ("HB2002".equals(o.getString("order_id"))) {
                o.put("status", 11); // finished today
            } else if ("HB2003".equals(o.getString("order_id"))) {
                earlier = o; // finished 3 days ago
            }
        }
        // Three days back can fall in the previous month, so sameMonth checks whether HB2003's
        // crtime begins with the current yyyy-MM; early in a month it does not.
        boolean sameMonth = earlier.getString("crtime").startsWith(new SimpleDateFormat("yyyy-MM").format(new Date()));
        OrderExploitsActivity ex = start(OrderExploitsActivity.class, new Intent(app(), OrderExploitsActivity.class));
        assertEquals("订单战绩", text(ex, R.id.tv_title));
        // The default view counts only HB2002, 1 order at 106.43. rb_all adds HB2003 for 2 orders
        // at 190.46, so HB2003 contributes 84.03.
        waitFor(() -> "1单".equals(text(ex, R.id.tv_order_num)));
        assertEquals("106.43元", text(ex, R.id.tv_total_price));
        click(ex.findViewById(R.id.rb_all));
        waitFor(() -> "2单".equals(text(ex, R.id.tv_order_num)));
        assertEquals("190.46元", text(ex, R.id.tv_total_price));

        MyzhanjiActivity mine = start(MyzhanjiActivity.class, new Intent(app(), MyzhanjiActivity.class));
        assertEquals("我的战绩", text(mine, R.id.tv_title));
        waitFor(() -> !text(mine, R.id.tv_order_num).isEmpty());
        // The month view shows both orders only when HB2003 falls in the current month; otherwise
        // it matches the single order of today.
        assertEquals(sameMonth ? "2单" : "1单", text(mine, R.id.tv_order_num));
        assertEquals(sameMonth ? "190.46元" : "106.43元", text(mine, R.id.tv_total_price));
    }

    @Test
    public void rowsFollowTheDriversState() {
        loginAs("10006", 2); // stickers under review
        MainActivity review = mainOnMyTab();
        waitFor(() -> "13800000006".equals(text(review, R.id.tv_phone)));
        tapRow(review, 5);
        assertEquals("您的车贴正在审核中", toast());
        // Stickers under review only give a toast, and no activity is started.
        assertNull(Shadows.shadowOf(review).getNextStartedActivity());

        loginAs("10005", 2); // deposit unpaid, no avatar
        user("10005").remove("portrait");
        MainActivity unpaid = mainOnMyTab();
        waitFor(() -> "13800000005".equals(text(unpaid, R.id.tv_phone)));
        // With the deposit unpaid, the line offers payment and opens CashDepositActivity for 500.0
        // instead of the refund screen.
        assertEquals("去支付", text(unpaid, R.id.tv_baozhengjin));
        click(unpaid.findViewById(R.id.baozhengjin_ll));
        Intent pay = started(unpaid);
        assertEquals(CashDepositActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(500.0, pay.getDoubleExtra("cach", 0), 0);
        click(unpaid.findViewById(R.id.my_info_top_ll));
        // Tapping my_info_top_ll opens the basic profile screen.
        assertEquals(JibenziliaoActivity.class.getName(), started(unpaid).getComponent().getClassName());

        loginAs("10004", 2); // profile incomplete
        MainActivity fresh = mainOnMyTab();
        waitFor(() -> "13800000004".equals(text(fresh, R.id.tv_phone)));
        click(fresh.findViewById(R.id.baozhengjin_ll));
        // An incomplete profile blocks the deposit with a toast and starts RegisteredActivity
        // instead.
        assertEquals("请先完善资料后再缴纳保证金!", toast());
        assertEquals(RegisteredActivity.class.getName(), started(fresh).getComponent().getClassName());
    }
}
