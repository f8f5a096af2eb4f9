package com.belvavex.huobabadriver;

import android.app.Activity;

import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.WelcomeActivity;
import com.belvavex.huobabadriver.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTest {

    @Test
    public void storedSessionLogsInAgain() {
        loginAs("10001", 2);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(2000);
        waitFor(() -> welcome.isFinishing());
        Activity main = next(welcome);
        assertEquals(MainActivity.class, main.getClass());
        idleFor(1000);
        assertEquals("10001", SpUtil.uid());
    }
}
