/*
 * Launches WelcomeActivity under Robolectric from three stored states and checks where each leads.
 * A saved login reopens MainActivity with the same uid. A guide flag alone opens MainActivity as a
 * guest, with the login prompt showing. A saved login whose token is rejected ends on
 * SelectActivity, with the uid and token emptied.
 */
package com.belvavex.huobabadriver;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.SelectActivity;
import com.belvavex.huobabadriver.ui.WelcomeActivity;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTest {

    @Test
    public void storedSessionLogsInAgain() {
        loginAs("10001", 2);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(2000);
        // The welcome screen is awaited until it finishes, and only then is the screen it started
        // taken with next().
        waitFor(() -> welcome.isFinishing());
        Activity main = next(welcome);
        assertEquals(MainActivity.class, main.getClass());
        idleFor(1000);
        assertEquals("10001", SpUtil.uid());
    }

    @Test
    public void guideSeenOpensMainAsGuest() {
        PreferenceUtils.putBoolean("guide", true);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(2000);
        Activity main = next(welcome);
        assertEquals(MainActivity.class, main.getClass());
        // A guest still gets all five tabs of rg_tab.
        assertEquals(5, ((RadioGroup) main.findViewById(R.id.rg_tab)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_home_login).getVisibility());
        assertEquals("", SpUtil.uid());
    }

    @Test
    public void failedReloginClearsSessionAndOpensRolePick() {
        loginAs("10001", 2);
        // Replacing only the token with "expired" makes the re-login in this test fail, while the
        // uid stays saved.
        PreferenceUtils.putString("token", "expired");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(2000);
        waitFor(() -> welcome.isFinishing());
        assertEquals(SelectActivity.class, next(welcome).getClass());
        waitFor(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
        // Both toasts are expected after the failed re-login: the expired-session one and the
        // connection-failure one.
        assertTrue(ShadowToast.showedToast("连接服务器失败，请稍后重试!"));
        assertEquals("", SpUtil.uid());
        assertEquals("", SpUtil.token());
    }
}
