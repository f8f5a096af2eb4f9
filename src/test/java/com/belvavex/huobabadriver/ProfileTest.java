/*
 * Drives the driver-profile screens under Robolectric against the in-process BackendServer state.
 * Each test logs in a seeded driver and walks one of these screens with taps and typed text: a
 * registration form, a details page, the phone change screen or a pay password screen. It then
 * reads that driver's entry in the server's users array to check what was stored. The static
 * helpers at the end do the shared walking. fillFreightForm, pickArea and takePhotos fill forms.
 * choose and answer step through chained list screens and hand each result back to the screen that
 * started it. find and clickText locate a view by its exact text and tap it.
 */
package com.belvavex.huobabadriver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvavex.huobabadriver.bean.ZhaoPianBean;
import com.belvavex.huobabadriver.dialog.PayDialog;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.CheliangGuigeActivity;
import com.belvavex.huobabadriver.ui.DjRegisteredActivity;
import com.belvavex.huobabadriver.ui.ForgetPwdActivity;
import com.belvavex.huobabadriver.ui.JibenziliaoActivity;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.RegisteredActivity;
import com.belvavex.huobabadriver.ui.SelectActivity;
import com.belvavex.huobabadriver.ui.SettingActivity;
import com.belvavex.huobabadriver.ui.XsgRegisteredActivity;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A driver's profile: the three registration forms, the details pages, phone and pay password. */
public class ProfileTest extends AppTest {

    /**
     * Fills the freight form from the 我的 tab header and checks the stored profile. Picking 女 is
     * stored as sex 0, and the path uploaded for the last of the twelve photo slots becomes
     * work_license.
     */
    @Test
    public void freightDriverCompletesProfileFromMyTab() throws Exception {
        loginAs("10004", 2);
        Activity main = myTab();
        tap(main, R.id.my_info_top_ll);
        Activity reg = next(main);
        assertEquals("基本资料", text(reg, R.id.tv_regist));
        // The ID ending in X is the one the forms accept. The same number ending in 1 is refused
        // with 请输入正确的身份证号码 in the other tests.
        fillFreightForm(reg, "11010519491231002X");
        assertEquals("广东省广州市天河区", text(reg, R.id.tv_area));
        assertTrue(text(reg, R.id.tv_cheliang_type).startsWith("平板车载重4.5吨"));
        clickText(reg.findViewById(R.id.tablay), "照片资料");
        // A 4.5 t flatbed also needs the road transport permit and the driver's qualification.
        List<ZhaoPianBean> slots = takePhotos(reg, 2);
        // Twelve slots for this vehicle; index 11, the last one, is matched against work_license
        // below.
        assertEquals(12, slots.size());
        // the compressed documents stay private to the app
        String[] shared = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
        // list() returns null when the directory does not exist, so both an absent and an empty
        // public pictures directory pass.
        assertTrue(shared == null || shared.length == 0);
        tap(reg, R.id.tv_audit);
        // Waiting for the form to finish puts the toast and profile reads after the submission
        // round trip.
        waitFor(reg::isFinishing);
        assertEquals("资料提交成功", toast());
        JSONObject p = driver("10004").getJSONObject("profile");
        assertEquals("小明", p.getString("name"));
        assertEquals(0, p.getIntValue("sex"));
        assertEquals(1750, p.getIntValue("area"));
        assertEquals(3, p.getIntValue("role"));
        assertEquals(3, p.getIntValue("specification"));
        assertEquals("黄牌", p.getString("license_plate_color"));
        assertEquals(slots.get(11).getImgPath(), p.getString("work_license"));
        // The stored value is the server-side /upload/ path the slot received, not the local file
        // the camera step wrote.
        assertTrue(p.getString("work_license").startsWith("/upload/"));
    }

    /**
     * Checks the validation toasts in the order the form raises them. It then leaves through the
     * back button's confirm dialog and verifies that nothing was saved: status stays 3 and the
     * profile object stays empty.
     */
    @Test
    public void freightFormRefusesGapsAndLeavesOnConfirm() {
        loginAs("10004", 2);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the grab-order status text before tapping the status bar. With an unfinished
        // profile, that tap answers 请先完善资料 and opens the form.
        waitFor(() -> text(main, R.id.tv_state).contains("点击抢单"));
        tap(main, R.id.ll_top_status);
        waitFor(() -> "请先完善资料".equals(toast()));
        Activity reg = next(main);
        assertEquals(RegisteredActivity.class, reg.getClass());
        tap(reg, R.id.tv_audit);
        // An empty form fails first on the area.
        assertEquals("请选择地区", toast());
        clickText(reg.findViewById(R.id.tablay), "照片资料");
        // Opening the photo tab before a vehicle type is chosen raises 请选择车辆类型.
        assertEquals("请选择车辆类型", toast());
        synchronized (BackendServer.class) { // the specifications not come yet: confirm asks for one
            // The spec screen is built while this thread holds the BackendServer class lock, so
            // confirming with fl_more happens before any specification list has arrived.
            Activity specs = start(CheliangGuigeActivity.class, new Intent(app(), CheliangGuigeActivity.class).putExtra("cyid", 3));
            tap(specs, R.id.fl_more);
            assertEquals("请选择车辆规格", toast());
        }
        // Every field is filled except the photos, with an ID whose last digit is refused. The
        // next submit therefore stops at the ID check.
        fillFreightForm(reg, "110105194912310021");
        tap(reg, R.id.tv_audit);
        assertEquals("请输入正确的身份证号码", toast());
        type(reg, R.id.et_shenfenzheng, "11010519491231002X");
        tap(reg, R.id.tv_audit);
        // With a valid ID, the empty photo page is the only remaining gap.
        assertEquals("请上传全部照片", toast());
        tap(reg, R.id.ll_return);
        // ll_return asks for confirmation; tv_ok in that dialog closes the form without submitting
        // anything.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertTrue(reg.isFinishing());
        assertEquals(3, driver("10004").getIntValue("status"));
        assertTrue(driver("10004").getJSONObject("profile").isEmpty());
    }

    /**
     * Resets driver 10003 to status 3 with an empty profile. With that state, tv_profile on the 我的
     * tab opens the designated-driver form rather than the details page, which the unreset driver
     * in hourlyWorkerMyTabShowsHeaderAndLogsOut reaches.
     */
    @Test
    public void designatedDriverCompletesProfileFromMyTab() throws Exception {
        loginAs("10003", 4);
        driver("10003").put("status", 3);
        driver("10003").put("profile", new JSONObject());
        Activity main = myTab();
        tap(main, R.id.tv_profile);
        Activity dj = next(main);
        assertEquals(DjRegisteredActivity.class, dj.getClass());
        pickArea(dj, "海珠区");
        type(dj, R.id.et_name, "陈磊");
        type(dj, R.id.et_shenfenzheng, "110105194912310021");
        pickDate(dj, R.id.tv_sfz_date);
        pickDate(dj, R.id.tv_jsz_date);
        clickText(dj.findViewById(R.id.flowlayout), "黄牌大货");
        type(dj, R.id.et_jinji_name, "陈静");
        type(dj, R.id.et_jinji_phone, "13900000033");
        type(dj, R.id.et_fanwei, "15");
        tap(dj, R.id.tv_audit);
        // This form also checks the ID before the photos.
        assertEquals("请输入正确的身份证号码", toast());
        type(dj, R.id.et_shenfenzheng, "11010519491231002X");
        tap(dj, R.id.tv_audit);
        assertEquals("请上传全部照片", toast());
        clickText(dj.findViewById(R.id.tablay), "照片资料");
        // The photo page sits at ViewPager position 1 on this form, whereas the freight form's is
        // at 2.
        takePhotos(dj, 1);
        tap(dj, R.id.tv_audit);
        waitFor(dj::isFinishing);
        assertEquals("资料提交成功", toast());
        // An edited profile is checked again: the driver is logged out.
        assertEquals(SelectActivity.class, next(dj).getClass());
        // Logging out leaves an empty stored uid.
        assertEquals("", SpUtil.uid());
        JSONObject p = driver("10003").getJSONObject("profile");
        assertEquals("陈磊", p.getString("name"));
        assertEquals(1752, p.getIntValue("area"));
        // The tag picked in the flow layout is stored as a numeric driving_type.
        assertEquals(2, p.getIntValue("driving_type"));
        assertTrue(p.getString("work_license").startsWith("/upload/"));
    }

    /**
     * Follows the same path as the designated-driver test for the hourly-worker form, which has
     * extra number and date fields. Afterwards the profile must hold social_security_number and an
     * uploaded health_certificate_picture, and the driver's status must have moved from the reset
     * 3 to 1.
     */
    @Test
    public void hourlyWorkerCompletesProfileFromMyTab() throws Exception {
        loginAs("10002", 3);
        driver("10002").put("status", 3);
        driver("10002").put("profile", new JSONObject());
        Activity main = myTab();
        tap(main, R.id.tv_profile);
        Activity xsg = next(main);
        assertEquals(XsgRegisteredActivity.class, xsg.getClass());
        pickArea(xsg, "越秀区");
        type(xsg, R.id.et_name, "刘强");
        type(xsg, R.id.et_shenfenzheng, "11010519491231002X");
        pickDate(xsg, R.id.tv_sfz_date);
        type(xsg, R.id.et_yiwaixian, "PA2025001");
        pickDate(xsg, R.id.tv_ywx_date);
        type(xsg, R.id.et_shebao, "GZ7654321");
        type(xsg, R.id.et_jiankanghao, "HC2025001");
        pickDate(xsg, R.id.tv_jkz_date);
        type(xsg, R.id.et_jinji_name, "刘芳");
        type(xsg, R.id.et_jinji_phone, "13900000022");
        type(xsg, R.id.et_fanwei, "10");
        clickText(xsg.findViewById(R.id.tablay), "照片资料");
        // Like the designated-driver form, this form's photo page is at position 1.
        takePhotos(xsg, 1);
        tap(xsg, R.id.tv_audit);
        waitFor(xsg::isFinishing);
        assertEquals(SelectActivity.class, next(xsg).getClass());
        JSONObject p = driver("10002").getJSONObject("profile");
        assertEquals("GZ7654321", p.getString("social_security_number"));
        assertEquals(1751, p.getIntValue("area"));
        assertTrue(p.getString("health_certificate_picture").startsWith("/upload/"));
        assertEquals(1, driver("10002").getIntValue("status"));
    }

    /**
     * Opens the freight details page from settings and checks its three tabs. It then shows that
     * the edit button works only while rob_order is 1, and that the form, prefilled from the
     * stored profile, submits unchanged. Finally it reuses the form with no stored uid, which
     * registers a new user.
     */
    @Test
    public void freightDetailsEditOnlyWhileResting() {
        loginAs("10005", 2);
        JSONObject p = driver("10005").getJSONObject("profile");
        p.put("driving_licence_indate", ""); // not entered yet
        p.remove("specification"); // no vehicle size yet
        Activity info = details();
        assertEquals(JibenziliaoActivity.class, info.getClass());
        // The details arrive asynchronously, so the ID card text marks the page as loaded.
        waitFor(() -> text(info, R.id.tv_card).equals("440106198806060005"));
        assertEquals("广东省 广州市 天河区", text(info, R.id.tv_city));
        // An empty licence date is shown as an empty string here; the form shows 请选择 in the same
        // case, as the next test checks.
        assertEquals("", text(info, R.id.tv_jsz_date));
        clickText(info.findViewById(R.id.tablay), "车辆资料");
        waitFor(() -> text(info, R.id.tv_chepaihao).equals("粤A55555"));
        // With no specification stored, the type text is the bare type name.
        assertEquals("面包车", text(info, R.id.tv_cheliang_type));
        clickText(info.findViewById(R.id.tablay), "照片资料");
        GridView photos = (GridView) info.findViewById(R.id.gridview);
        // This seeded vehicle has ten photo slots.
        waitFor(() -> photos.getAdapter().getCount() == 10);
        waitFor(() -> ((ImageView) photos.getChildAt(0).findViewById(R.id.iv_tupian)).getDrawable() instanceof GlideDrawable); // the seeded photo
        ViewPager pager = (ViewPager) info.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2); // shown again, the grid lays out before the photos come back
        // Lays the grid out again at a changed height; the adapter must still report all ten slots
        // afterwards.
        photos.layout(0, 0, photos.getWidth(), photos.getHeight() + 1);
        waitFor(() -> photos.getAdapter().getCount() == 10);
        clickText(info.findViewById(R.id.tablay), "个人资料");
        // a 4.5 t flatbed with its permits
        p.put("driving_licence_indate", "2030-01-01 00:00:00");
        p.put("role", 3);
        p.put("specification", 3);
        p.put("operation", "/upload/sample.jpg");
        p.put("work_license", "/upload/sample.jpg");
        // With rob_order 2 the edit button refuses with the 休息中 toast; once the value is 1, the
        // same tap opens the form.
        driver("10005").put("rob_order", 2);
        tap(info, R.id.tv_my_update);
        waitFor(() -> "请在“休息中”状态申请变更".equals(toast()));
        driver("10005").put("rob_order", 1);
        tap(info, R.id.tv_my_update);
        // The form is started only after the server replies, so a started activity must be pending
        // before next() is called.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Activity reg = next(info);
        assertEquals(RegisteredActivity.class, reg.getClass());
        waitFor(() -> text(reg, R.id.et_name).equals("大伟"));
        clickText(reg.findViewById(R.id.tablay), "照片资料");
        // Keeps the seeded height so it can be restored after the '.' case shows that height must
        // be a number.
        String height = text(reg, R.id.et_height);
        type(reg, R.id.et_height, ".");
        tap(reg, R.id.tv_audit);
        assertEquals("请输入正确的身高和体重", toast());
        type(reg, R.id.et_height, height);
        tap(reg, R.id.tv_audit); // the seeded details pass the form's own checks as they are
        waitFor(reg::isFinishing);
        assertEquals("资料提交成功", toast());
        // The unchanged work_license path survives the resubmission.
        assertEquals("/upload/sample.jpg", p.getString("work_license"));

        // Without a stored uid the same details register a new driver under the phone given to the form.
        Activity fresh = start(RegisteredActivity.class, new Intent(app(), RegisteredActivity.class).putExtra("phone", "13900000123"));
        waitFor(() -> text(fresh, R.id.et_name).equals("大伟"));
        clickText(fresh.findViewById(R.id.tablay), "照片资料");
        // The uid is cleared only after the form has loaded the stored details. The prefill
        // therefore still happens, but the submit runs as a new registration under the phone
        // extra.
        PreferenceUtils.putString("uid", "");
        tap(fresh, R.id.tv_audit);
        // A new registration ends with the survey dialog instead of finishing the form.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.belvavex.huobabadriver.dialog.SurveyDialog);
        assertTrue(BackendServer.state().getJSONArray("users").toString().contains("\"uph\":\"13900000123\""));
    }

    /**
     * Opens the details page for a designated driver and then for an hourly worker. It follows
     * each page's edit button through its confirm dialog into the matching form and checks that
     * the form is prefilled from the profile.
     */
    @Test
    public void hourlyAndDesignatedDetailsLeadToTheirForms() {
        loginAs("10003", 4);
        // driving_type 3 is shown as 轿车自动挡 both on the details page and as the checked tag in the
        // form.
        driver("10003").getJSONObject("profile").put("driving_type", 3);
        Activity info = details();
        waitFor(() -> text(info, R.id.tv_nickname).equals("陈代驾"));
        ((ViewPager) info.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> text(info, R.id.tv_chexing).equals("轿车自动挡"));
        driver("10003").getJSONObject("profile").put("driving_licence_indate", ""); // not entered yet
        tap(info, R.id.tv_dj_update);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine));
        Activity dj = next(info);
        assertEquals(DjRegisteredActivity.class, dj.getClass());
        // The form shows the driving class the details page shows.
        View flow = dj.findViewById(R.id.flowlayout);
        // The flow layout checks its tag only after the profile loads, so wait until some tag is
        // checked.
        waitFor(() -> checkedTag(flow) != null);
        assertEquals("轿车自动挡", checkedTag(flow));
        // With an empty licence date, the form keeps its 请选择 placeholder.
        assertEquals("请选择", text(dj, R.id.tv_jsz_date));

        // A second login in the same test switches the stored user before the next details page is
        // opened.
        loginAs("10002", 3);
        Activity info3 = details();
        ((ViewPager) info3.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> text(info3, R.id.tv_shebao).equals("GZ12345678"));
        assertEquals("刘强", text(info3, R.id.tv_name));
        tap(info3, R.id.tv_xsg_update);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine));
        Activity xsg = next(info3);
        assertEquals(XsgRegisteredActivity.class, xsg.getClass());
        waitFor(() -> text(xsg, R.id.et_jiankanghao).equals("HC2024001"));
        // Taps the tab strip of the details page, which is still alive behind the form. Its third
        // tab must select ViewPager page index 2.
        clickText(info3.findViewById(R.id.tablay), "照片资料"); // each of the three pages has its tab
        assertEquals(2, ((ViewPager) info3.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /**
     * Checks the 我的 header, its profile and settings links and the logout confirm. It then logs
     * back in through the select and login screens and needs a new MainActivity to load the header
     * again.
     */
    @Test
    public void hourlyWorkerMyTabShowsHeaderAndLogsOut() {
        loginAs("10002", 3);
        Activity main = myTab();
        assertEquals("刘小工", text(main, R.id.tv_nickname));
        assertEquals("13800000002", text(main, R.id.tv_phone));
        tap(main, R.id.tv_profile);
        // With its seeded profile untouched, this driver's tv_profile leads to the details page.
        assertEquals(JibenziliaoActivity.class, next(main).getClass());
        tap(main, R.id.tv_setting);
        assertEquals(SettingActivity.class, next(main).getClass());
        tap(main, R.id.tv_exit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Activity select = next(main);
        assertEquals(SelectActivity.class, select.getClass());
        assertEquals("", SpUtil.uid());
        // Logging in again opens a new main screen in the same process.
        tap(select, R.id.ll_owner);
        Activity login = next(select);
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "123456");
        tap(login, R.id.tv_login);
        waitFor(login::isFinishing);
        Activity again = next(login);
        tap(again, R.id.rb_my);
        // tv_nickname is null until the 我的 tab's view exists, hence the null check before its text
        // is read.
        waitFor(() -> again.findViewById(R.id.tv_nickname) != null && text(again, R.id.tv_nickname).equals("刘小工"));
    }

    /**
     * Submits a valid code with the wrong old password first, and the server answers 原手机号或密码错误.
     * The right password then updates both the server's uph and the stored phone.
     */
    @Test
    public void changePhoneNeedsPasswordAndCode() {
        loginAs("10001", 2);
        // Seeds the stored phone that the change screen shows as the current number.
        PreferenceUtils.putString("phone", "13800000001");
        Activity set = start(SettingActivity.class, null);
        tap(set, R.id.fl_set_phone);
        Activity up = next(set);
        assertEquals("13800000001", text(up, R.id.tv_phone));
        tap(up, R.id.tv_next);
        // With nothing entered, the password is the first thing checked.
        assertEquals("请输入密码", toast());
        type(up, R.id.et_new_password, "654321");
        type(up, R.id.et_new_phone, "13800000099");
        tap(up, R.id.tv_code);
        // lastCode stays null until the server has issued a code for the new number.
        waitFor(() -> BackendServer.lastCode("13800000099") != null);
        type(up, R.id.et_code, BackendServer.lastCode("13800000099"));
        tap(up, R.id.tv_next);
        waitFor(() -> "原手机号或密码错误".equals(toast()));
        type(up, R.id.et_new_password, "123456");
        tap(up, R.id.tv_next);
        waitFor(up::isFinishing);
        assertEquals("修改成功！", toast());
        assertEquals("13800000099", driver("10001").getString("uph"));
        assertEquals("13800000099", SpUtil.phone());
    }

    /**
     * The first visit to the screen sets a pay password (title 设置支付密码). The second visit, once the
     * server holds a password, changes it (title 修改支付密码) and needs the current one.
     */
    @Test
    public void payPasswordIsSetThenChanged() {
        loginAs("10002", 3);
        Activity set = start(SettingActivity.class, null);
        Activity first = payPasswordScreen(set);
        assertEquals("设置支付密码", text(first, R.id.tv_title));
        // On the set screen, et_old_pwd takes the new password and et_again_pwd its repeat. Five
        // digits are refused before the two entries are compared.
        type(first, R.id.et_old_pwd, "12345");
        tap(first, R.id.tv_confirm);
        assertEquals("请设置6位数密码", toast());
        type(first, R.id.et_old_pwd, "123456");
        type(first, R.id.et_again_pwd, "123457");
        tap(first, R.id.tv_confirm);
        assertEquals("两次输入密码不一致", toast());
        type(first, R.id.et_again_pwd, "123456");
        tap(first, R.id.tv_confirm);
        waitFor(first::isFinishing);
        assertEquals("设置密码成功", toast());
        assertEquals("123456", driver("10002").getString("payPwd"));

        Activity change = payPasswordScreen(set);
        assertEquals("修改支付密码", text(change, R.id.tv_title));
        // On the change screen, et_old_pwd is the current password; a wrong one is refused by the
        // server.
        type(change, R.id.et_old_pwd, "000000");
        type(change, R.id.et_new_pwd, "654321");
        type(change, R.id.et_again_pwd, "654321");
        tap(change, R.id.tv_confirm);
        waitFor(() -> "原支付密码错误".equals(toast()));
        type(change, R.id.et_old_pwd, "123456");
        tap(change, R.id.tv_confirm);
        waitFor(change::isFinishing);
        assertEquals("修改密码成功", toast());
        assertEquals("654321", driver("10002").getString("payPwd"));
    }

    /**
     * Opens PayDialog over a settings screen and follows its tv_wangji link to ForgetPwdActivity.
     * There, typing a code is enough to check it: a wrong code keeps the password fields hidden,
     * while the code the server sent shows them.
     */
    @Test
    public void forgottenPayPasswordIsResetWithCode() {
        loginAs("10001", 2);
        PreferenceUtils.putString("phone", "13800000001");
        SettingActivity paying = start(SettingActivity.class, null);
        PayDialog pay = new PayDialog(paying, paying);
        pay.show();
        click(pay.findViewById(R.id.tv_wangji));
        Activity forget = next(paying);
        assertEquals(ForgetPwdActivity.class, forget.getClass());
        type(forget, R.id.et_code, "000000");
        // No button is tapped; typing alone triggers the check.
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals(View.GONE, forget.findViewById(R.id.ll_pwd).getVisibility());
        tap(forget, R.id.tv_code);
        // Once a code has been requested, the code button shows a countdown that starts with '('.
        waitFor(() -> text(forget, R.id.tv_code).startsWith("("));
        assertEquals("000000", text(forget, R.id.et_code)); // the code comes by SMS only
        type(forget, R.id.et_code, BackendServer.lastCode("13800000001"));
        waitFor(() -> forget.findViewById(R.id.ll_pwd).getVisibility() == View.VISIBLE);
        type(forget, R.id.et_pwd, "112233");
        type(forget, R.id.et_again_pwd, "112234");
        tap(forget, R.id.tv_confirm);
        assertEquals("两次输入密码不一致", toast());
        type(forget, R.id.et_again_pwd, "112233");
        tap(forget, R.id.tv_confirm);
        waitFor(forget::isFinishing);
        assertEquals("设置成功", toast());
        assertEquals("112233", driver("10001").getString("payPwd"));
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject driver(String uid) {
        // Returns the first user whose uid matches. An unknown uid fails the test instead of
        // returning null.
        for (JSONObject u : BackendServer.state().getJSONArray("users").toJavaList(JSONObject.class)) {
            if (uid.equals(u.getString("uid"))) {
                return u;
            }
        }
        throw new AssertionError("no driver " + uid);
    }

    /** MainActivity with its fifth tab (我的) shown and its header loaded. */
    static Activity myTab() {
        // The header loads asynchronously, and tv_phone exists only once the tab is shown, so both
        // conditions are waited for.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rb_my);
        waitFor(() -> main.findViewById(R.id.tv_phone) != null && !text(main, R.id.tv_phone).isEmpty());
        return main;
    }

    /** The profile details as the settings screen opens them. */
    static Activity details() {
        // Reaches the details page through the settings row user_info_data_fl.
        Activity set = start(SettingActivity.class, null);
        tap(set, R.id.user_info_data_fl);
        return next(set);
    }

    /** The settings row 支付密码: the pay password screen once the server has answered. */
    static Activity payPasswordScreen(Activity set) {
        tap(set, R.id.fl_setpwd);
        // The pay password screen is started only after the server replies, so wait for it to be
        // pending.
        waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        return next(set);
    }

    /** Fills the personal and vehicle pages of the freight form (a 4.5 t flatbed). */
    static void fillFreightForm(Activity reg, String idCard) {
        // On this form the area is a popup holding cascading lists, unlike the separate screens
        // pickArea walks.
        tap(reg, R.id.tv_area);
        waitFor(() -> popup() != null);
        View pop = popup().getContentView();
        for (String place : new String[]{"广东省", "广州市", "天河区"}) {
            // Each level's list fills only after the previous level is clicked, so every name is
            // waited for.
            waitFor(() -> find(pop, place) != null);
            clickText(pop, place);
        }
        tap(reg, R.id.gender_ll);
        // Gender is chosen in a dialog by its text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        type(reg, R.id.et_subname, "王");
        type(reg, R.id.et_name, "小明");
        type(reg, R.id.et_shenfenzheng, idCard);
        pickDate(reg, R.id.tv_sfz_date);
        pickDate(reg, R.id.tv_jsz_date);
        tap(reg, R.id.tv_dahuo);
        type(reg, R.id.et_height, "170");
        type(reg, R.id.et_weight, "65");
        type(reg, R.id.et_shoujian_dizhi, "天河路1号");
        type(reg, R.id.et_jinji_name, "王芳");
        type(reg, R.id.et_jinji_phone, "13900000044");
        tap(reg, R.id.rb_huang);
        type(reg, R.id.et_chepai_haoma, "粤A88888");
        tap(reg, R.id.tv_cheliang_type);
        // Vehicle type opens a type list, which opens a spec list. fl_more confirms the spec, and
        // the results are handed back innermost first, spec to type and then type to form.
        Activity types = next(reg);
        Activity specs = choose(types, "平板车");
        choose(specs, "载重4.5吨 长宽高6.8*2.3*2.5");
        tap(specs, R.id.fl_more);
        answer(types, specs);
        answer(reg, types);
        pickDate(reg, R.id.tv_nianjian);
        pickDate(reg, R.id.tv_baoxian);
        type(reg, R.id.et_jixian, "1");
        type(reg, R.id.et_fanwei, "200");
    }

    static PopupWindow popup() {
        // Reads the most recent popup window from the application's shadow.
        return shadowOf((Application) app()).getLatestPopupWindow();
    }

    /** Picks 广东省 广州市 and the area through the province, city and area screens. */
    static void pickArea(Activity host, String area) {
        // The province, city and zone screens are chained. Results are handed back from the
        // innermost outward, so each screen receives its child's choice before it returns its own.
        tap(host, R.id.tv_area);
        Activity province = next(host);
        Activity city = choose(province, "广东省");
        Activity zone = choose(city, "广州市");
        choose(zone, area);
        answer(city, zone);
        answer(province, city);
        answer(host, province);
    }

    /** Taps the row showing name once it has loaded; returns the screen it opened, if any. */
    static Activity choose(Activity list, String name) {
        View root = list.getWindow().getDecorView();
        waitFor(() -> find(root, name) != null);
        clickText(root, name);
        // Returns null when the tap only selects a row without starting another screen, as on the
        // last level.
        return shadowOf(list).peekNextStartedActivity() == null ? null : next(list);
    }

    /** Hands the result a started activity set back to the one that started it. */
    static void answer(Activity caller, Activity started) {
        ShadowActivity s = shadowOf(started);
        // Pairs the caller's next pending for-result intent with the started screen's result code
        // and intent, then gives the caller's result handling time to run.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                s.getResultCode(), s.getResultIntent());
        idleFor(100);
    }

    static String checkedTag(View flow) {
        // Returns the text of the first checked tag, or null while none is checked. Each child
        // must be a Checkable ViewGroup whose first child is a TextView.
        for (int i = 0; i < ((ViewGroup) flow).getChildCount(); i++) {
            View tag = ((ViewGroup) flow).getChildAt(i);
            if (((Checkable) tag).isChecked()) {
                return ((TextView) ((ViewGroup) tag).getChildAt(0)).getText().toString();
            }
        }
        return null;
    }

    static void tap(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Opens a date picker and confirms the date it offers (today). */
    static void pickDate(Activity a, int id) {
        // Confirms with 确定 in the dialog that the date view opens.
        tap(a, id);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    /**
     * Takes a photo with the camera for every slot of a form's photo page, as the camera would
     * (a JPEG written where the app asked), and waits for each upload.
     */
    @SuppressWarnings("unchecked")
    static List<ZhaoPianBean> takePhotos(Activity a, int position) throws Exception {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
        // position selects the photo page.
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        // Reads the fragment's public zList by reflection. This is the same list the upload fills
        // in, so its paths can be watched.
        List<ZhaoPianBean> slots = (List<ZhaoPianBean>) f.getClass().getField("zList").get(f);
        GridView grid = f.getView().findViewById(R.id.gridview);
        // Once the slot pictures have loaded, the grid in its scrolling form holds every slot.
        waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_tupian)).getDrawable() != null);
        assertEquals(slots.size(), grid.getChildCount());
        // The last slot's bottom edge lies within the grid, so every slot is laid out without
        // scrolling.
        assertTrue(grid.getChildAt(slots.size() - 1).getBottom() <= grid.getHeight());
        for (int i = 0; i < slots.size(); i++) {
            final int slot = i;
            // Builds a fresh row for slot i from the adapter and clicks its image, rather than a
            // laid-out child.
            click(grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_tupian));
            // tv_photographic in the chooser dialog picks the camera.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photographic));
            // Drops the camera launch from the plain started-activity queue, so it is not left for
            // later calls that read that queue.
            shadowOf(a).getNextStartedActivity();
            ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Writes a 40 by 30 JPEG to the EXTRA_OUTPUT path, as a camera app would.
            try (FileOutputStream o = new FileOutputStream(out.getPath())) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
            // The image is already at the output URI, so the result carries no data intent.
            shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
            // A non-empty path marks the slot's upload as done.
            waitFor(() -> !slots.get(slot).getImgPath().isEmpty());
        }
        return slots;
    }

    /**
     * Searches depth first and checks the view itself before its children; a match needs the exact
     * full text.
     */
    static View find(View root, String s) {
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), s);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Taps the view showing the text: its first clickable ancestor, or the list row holding it. */
    static void clickText(View root, String s) {
        View v = find(root, s);
        if (v == null) {
            throw new AssertionError("no view shows " + s);
        }
        // Walks up until a clickable view is found. If an AdapterView parent is met first, the row
        // is item-clicked at its position instead. If no ancestor is clickable, the topmost view
        // reached is clicked.
        while (!v.isClickable() && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                idleFor(100);
                return;
            }
            v = parent;
        }
        click(v);
    }
}
