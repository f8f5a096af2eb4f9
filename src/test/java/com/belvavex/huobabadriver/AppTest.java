package com.belvavex.huobabadriver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.belvavex.huobabadriver.fragment.HomeFragment;
import com.belvavex.huobabadriver.fragment.OrderCarriedFragment;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.PushUtil;
import com.bumptech.glide.Glide;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/**
 * Base of the app's tests: the backend stand-in serves its seed on this machine, and the app's
 * requests reach it through the hbb.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() throws IOException {
        // Port 0 lets the server take a free port. The value it returns is set before any screen
        // starts, so every request goes to this server.
        System.setProperty("hbb.server", BackendServer.start(0));
        // Each test starts from the seed, not from the changes earlier tests made.
        BackendServer.reset();
    }

    /**
     * Screens of earlier tests stay registered on the event bus and the IM stand-ins, and app statics
     * keep their values, all in this one JVM: each test starts with a fresh bus, only PushUtil observing
     * IM messages, no navigation listeners, a fresh Glide (an earlier test's load, its answer dropped with
     * the main looper's queue, would hold up the same load here), and the statics as at launch.
     */
    @Before
    public void freshState() throws Exception {
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(Glide.class, "glide", null);
        MessageEvent.getInstance().deleteObservers();
        MessageEvent.getInstance().addObserver(PushUtil.getInstance());
        AMapNavi.getInstance(app()).destroy();
        HomeFragment.mRobOrder = -1;
        OrderCarriedFragment.isShow = false;
        setStatic(MainActivity.class, "notice", 0);
    }

    /**
     * Requests still on their way when a test ends would answer screens of this test in the next one
     * and change the freshly reset server: they are let finish here, and their queued replies are
     * dropped with the main looper's queue.
     */
    @After
    public void finishRequests() {
        waitForRequests();
    }

    /** Lets every request in flight answer on the main looper, and the requests those answers send. */
    public static void answerRequests() {
        // An answer can send further requests, so the loop idles and waits again until nothing is
        // running or queued.
        do {
            waitForRequests();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } while (inFlight() > 0);
    }

    static void waitForRequests() {
        // Gives up after 10 seconds rather than hanging the run.
        long end = System.currentTimeMillis() + 10000;
        while (inFlight() > 0) {
            if (System.currentTimeMillis() > end) {
                fail("requests still in flight");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static int inFlight() {
        try {
            // The shared client is read by reflection; its dispatcher's running plus queued calls
            // count as in flight.
            Field client = OkHttpUtils.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) client.get(null)).getDispatcher();
            return dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds (replies come back from other threads), then
     * lets the requests still in flight answer.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            // The condition is checked before any idling, so one that already holds costs nothing.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Requests sent by the step just awaited are settled too, so they cannot answer during the
        // next step.
        answerRequests();
    }

    public static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Stores the session of a seeded driver as a login leaves it. */
    public static void loginAs(String uid, int type) {
        PreferenceUtils.putString("uid", uid);
        // The token is built from the uid; for example, uid 10001 gives "token-10001".
        PreferenceUtils.putString("token", "token-" + uid);
        PreferenceUtils.putInt("type", type);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity the given one started last, created and shown. */
    public static Activity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // fail throws, so the intent is never null past this point.
        if (intent == null) {
            fail("no activity started");
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(View view) {
        view.performClick();
        // Idles after the click so work posted by the handler has run before the caller asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
