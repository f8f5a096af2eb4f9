/*
 * Drives the account screens under Robolectric against the backend server's seeded state. The
 * tests type into fields, click views, and wait on toasts, dialogs and finishing activities. They
 * then check both the session stored in SpUtil and the server's user records. The helpers look
 * users up in BackendServer.state(), fill fields and request SMS codes. Every test starts from the
 * state that AppTest resets before it.
 */
package com.belvavex.huobabadriver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.belvavex.huobabadriver.dialog.OfflineDialog;
import com.belvavex.huobabadriver.dialog.SurveyDialog;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.LoginActivity;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.RedPacketResultActivity;
import com.belvavex.huobabadriver.ui.RegisterAccountActivity;
import com.belvavex.huobabadriver.ui.SelectActivity;
import com.belvavex.huobabadriver.ui.SetLoginPasswordActivity;
import com.belvavex.huobabadriver.util.SpUtil;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account jobs: role pick and login, quick registration, password reset, forced offline. */
public class AccountTest extends AppTest {

    /**
     * Does a linear search of the server's users array for the first record whose key field equals
     * value, and returns null if none matches.
     */
    private static JSONObject user(String key, String value) {
        for (Object o : BackendServer.state().getJSONArray("users")) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Runs the main looper until the latest toast shows exactly this text, and fails after
     * AppTest's ten-second limit.
     */
    private static void toastIs(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Asks for an SMS code and waits for the countdown it starts; returns the code sent. */
    private static String code(Activity activity, String phone) {
        type(activity, R.id.et_phone, phone);
        click(activity.findViewById(R.id.tv_code));
        // A label beginning with "(" is taken as the sign that the countdown started, which
        // happens once the code request has answered.
        waitFor(() -> text(activity, R.id.tv_code).startsWith("("));
        // The code is read from what the server recorded for this phone, not from anything shown
        // on screen.
        return BackendServer.lastCode(phone);
    }

    @Test
    public void ownerPicksRoleAndLogsIn() {
        Activity select = start(SelectActivity.class, null);
        click(select.findViewById(R.id.ll_driving));
        toastIs("功能尚未完善，敬请期待！");
        click(select.findViewById(R.id.ll_owner));
        // It is peeked here so that next() can still consume it, and the same intent can later be
        // fed back to the select screen as the login's result.
        Intent toLogin = Shadows.shadowOf(select).peekNextStartedActivity();
        Activity login = next(select);
        assertEquals(LoginActivity.class, login.getClass());
        // This checks the validation order: an empty phone first, then an empty password, then a
        // wrong password for the seeded user.
        click(login.findViewById(R.id.tv_login));
        toastIs("请输入手机号码");
        type(login, R.id.et_phone, "13800000001");
        click(login.findViewById(R.id.tv_login));
        toastIs("请输入密码");
        type(login, R.id.et_password, "654321");
        click(login.findViewById(R.id.tv_login));
        toastIs("账号或密码错误");
        type(login, R.id.et_password, "123456");
        click(login.findViewById(R.id.tv_login));
        waitFor(login::isFinishing);
        // Login finishes with result code 200, and the select screen is later shown to act on that
        // code.
        assertEquals(200, Shadows.shadowOf(login).getResultCode());
        assertEquals(MainActivity.class, next(login).getClass());
        assertEquals("10001", SpUtil.uid());
        assertEquals(user("uid", "10001").getString("token"), SpUtil.token());
        assertEquals("13800000001", SpUtil.phone());
        assertEquals("张师傅", SpUtil.unick());
        assertEquals("10001", TIMManager.getInstance().getLoginUser());
        // Feeding that 200 result back to the select screen makes it finish, so it does not stay
        // behind the main screen.
        Shadows.shadowOf(select).receiveResult(toLogin, 200, new Intent());
        assertTrue(select.isFinishing());
    }

    @Test
    public void quickRegistrationEndsWithSurveyAndMain() {
        Activity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.tv_register));
        Intent toReg = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterAccountActivity.class.getName(), toReg.getComponent().getClassName());
        ActivityController<RegisterAccountActivity> screen = Robolectric.buildActivity(RegisterAccountActivity.class, toReg).setup();
        Activity reg = screen.get();
        click(reg.findViewById(R.id.tv_code));
        toastIs("请输入正确的手机号码");
        String code = code(reg, "13912345678");
        screen.pause().resume(); // back from reading the SMS: a new code can be asked for
        assertTrue(reg.findViewById(R.id.tv_code).isClickable());
        // This picks a code that surely differs from the one sent: 222222 if the real code is
        // 111111, otherwise 111111.
        type(reg, R.id.et_code, code.equals("111111") ? "222222" : "111111");
        type(reg, R.id.et_new_password, "abcdef");
        // The confirmation does not match here, and the only check is that no dialog appears
        // within 500 ms.
        type(reg, R.id.et_sure_new_password, "abcdeg");
        click(reg.findViewById(R.id.tv_next));
        idleFor(500);
        assertNull(ShadowDialog.getLatestDialog());
        type(reg, R.id.et_sure_new_password, "abcdef");
        click(reg.findViewById(R.id.tv_next));
        // With the passwords now matching, the server rejects the wrong code.
        toastIs("验证码错误");
        type(reg, R.id.et_code, code);
        click(reg.findViewById(R.id.tv_next));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SurveyDialog);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // Tapping the third survey option, at position 2, is stored by the server as sourceId 3,
        // as the assertion below checks.
        grid.performItemClick(null, 2, 0);
        waitFor(reg::isFinishing);
        assertEquals("感谢您的选择", toast());
        assertEquals(MainActivity.class, next(reg).getClass());
        JSONObject u = user("uph", "13912345678");
        assertEquals(u.getString("uid"), SpUtil.uid());
        // The red packet screen shows the new user's server nickname followed by the fixed suffix.
        assertEquals(u.getString("unick") + "共收到", text(start(RedPacketResultActivity.class, null), R.id.tv_username));
        assertEquals("abcdef", u.getString("pwd"));
        assertEquals(3, u.getIntValue("sourceId"));
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        Activity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.tv_forget_password));
        Activity reset = next(login);
        assertEquals(SetLoginPasswordActivity.class, reset.getClass());
        type(reset, R.id.et_phone, "13912345678");
        click(reset.findViewById(R.id.tv_code));
        // An unregistered phone is refused with this toast, before any code request counts as
        // sent.
        toastIs("该手机号未注册");
        // This is seeded user 10001's phone, which does get a code.
        String code = code(reset, "13800000001");
        type(reset, R.id.et_code, code.equals("111111") ? "222222" : "111111");
        type(reset, R.id.et_new_password, "654321");
        type(reset, R.id.et_sure_new_password, "654320");
        click(reset.findViewById(R.id.tv_next));
        toastIs("2次输入的密码不相同，请重新输入");
        type(reset, R.id.et_sure_new_password, "654321");
        click(reset.findViewById(R.id.tv_next));
        toastIs("验证码错误");
        type(reset, R.id.et_code, code);
        click(reset.findViewById(R.id.tv_next));
        waitFor(reset::isFinishing);
        assertEquals("成功找回密码，请重新登录!", toast());
        // The server record for 10001 now holds the new password.
        assertEquals("654321", user("uid", "10001").getString("pwd"));
    }

    @Test
    public void forcedOfflineClearsSessionAndOffersLogin() {
        // Stores a session for seeded driver 10001, of type 2, without going through the login
        // screen.
        loginAs("10001", 2);
        Activity main = start(MainActivity.class, null);
        TIMManager.getInstance().forceOffline();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OfflineDialog);
        Dialog offline = ShadowDialog.getLatestDialog();
        // The kick empties uid and token in the stored session.
        assertEquals("", SpUtil.uid());
        assertEquals("", SpUtil.token());
        // A second kick, now logged out, shows no dialog.
        TIMManager.getInstance().forceOffline();
        idleFor(100);
        // The latest dialog is still the first one, so the second kick created none.
        assertEquals(offline, ShadowDialog.getLatestDialog());
        click(offline.findViewById(R.id.tv_cxdl));
        // The dialog's button leads back to the role selection screen.
        assertEquals(SelectActivity.class, next(main).getClass());
    }
}
