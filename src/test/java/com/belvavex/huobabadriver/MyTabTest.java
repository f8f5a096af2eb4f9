package com.belvavex.huobabadriver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belvavex.huobabadriver.fragment.MyFragment;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.CheTieListActivity;
import com.belvavex.huobabadriver.ui.FeedbackActivity;
import com.belvavex.huobabadriver.ui.JiayoukaActivity;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.MembersActivity;
import com.belvavex.huobabadriver.ui.MyWalletActivity2;
import com.belvavex.huobabadriver.ui.OrderExploitsActivity;
import com.belvavex.huobabadriver.ui.RefundDepositActivity;
import com.belvavex.huobabadriver.ui.SelectActivity;
import com.belvavex.huobabadriver.ui.SettingActivity;
import com.belvavex.huobabadriver.ui.WangYeActivity;
import com.belvavex.huobabadriver.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The my tab as MainActivity shows it, and the screens its rows open. */
public class MyTabTest extends AppTest {

    static JSONObject user(String uid) {
        return BackendServer.state().getJSONArray("users").stream().map(o -> (JSONObject) o)
                .filter(u -> uid.equals(u.getString("uid"))).findFirst().get();
    }

    /** MainActivity with its my tab chosen. */
    static MainActivity mainOnMyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_my));
        return main;
    }

    static MyFragment myFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return (MyFragment) f;
            }
        }
        throw new AssertionError("no my tab");
    }

    static void tapRow(Activity activity, int position) {
        ((ListView) activity.findViewById(R.id.listview)).performItemClick(null, position, 0);
        idleFor(10);
    }

    static Intent started(Activity activity) {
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

        Class<?>[] screens = {OrderExploitsActivity.class, MyWalletActivity2.class, JiayoukaActivity.class,
                MembersActivity.class, CheTieListActivity.class, WangYeActivity.class, WangYeActivity.class,
                WangYeActivity.class, WangYeActivity.class, FeedbackActivity.class, SettingActivity.class};
        int[] pages = {1, 3, 6, 2};
        for (int row = 1; row <= screens.length; row++) {
            tapRow(main, row);
            Intent intent = started(main);
            assertEquals(screens[row - 1].getName(), intent.getComponent().getClassName());
            if (row >= 6 && row <= 9) {
                assertEquals(pages[row - 6], intent.getIntExtra("type", 0));
            }
            if (row == 5) {
                assertEquals(0, intent.getIntExtra("cheTieStatus", -1));
            }
        }
        // the deposit is paid, so its row offers the refund of that sum
        click(main.findViewById(R.id.baozhengjin_ll));
        Intent refund = started(main);
        assertEquals(RefundDepositActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals(500.0, refund.getDoubleExtra("cach", 0), 0);
    }

    @Test
    public void avatarIsChangedByPhoto() throws Exception {
        loginAs("10001", 2);
        MainActivity main = mainOnMyTab();
        waitFor(() -> "13800000001".equals(text(main, R.id.tv_phone)));
        click(main.findViewById(R.id.circleimage));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_photographic));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started(main).getAction());

        // the camera's photo arrives as a file
        File photo = new File(app().getCacheDir(), "camera.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        myFragment(main).getUrl(photo.getAbsolutePath());
        waitFor(() -> "修改成功".equals(toast()));
        String portrait = user("10001").getString("portrait");
        assertTrue(portrait, portrait.startsWith("/upload/"));
        assertEquals("张师傅", user("10001").getString("unick"));
    }

    @Test
    public void logoutThroughTheExitDialog() {
        loginAs("10001", 2);
        MainActivity main = mainOnMyTab();
        waitFor(() -> "13800000001".equals(text(main, R.id.tv_phone)));
        tapRow(main, 12);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_no));
        assertEquals(false, dialog.isShowing());
        assertEquals("10001", SpUtil.uid());

        tapRow(main, 12);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals(SelectActivity.class.getName(), started(main).getComponent().getClassName());
        waitFor(() -> SpUtil.uid().isEmpty());
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestIsSentToLoginButMayOpenSettings() {
        MainActivity main = mainOnMyTab();
        idleFor(100);
        ListView list = (ListView) main.findViewById(R.id.listview);
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(11, list.getAdapter().getCount());
        tapRow(main, 10);
        assertEquals(SettingActivity.class.getName(), started(main).getComponent().getClassName());
        tapRow(main, 1);
        assertEquals("暂未登录，请先登录", toast());
        Intent login = started(main);
        assertEquals(SelectActivity.class.getName(), login.getComponent().getClassName());
        // back from a login, the menu offers 退出
        loginAs("10001", 2);
        Shadows.shadowOf(main).receiveResult(login, 200, null);
        idleFor(10);
        assertEquals(12, list.getAdapter().getCount());
    }
}
