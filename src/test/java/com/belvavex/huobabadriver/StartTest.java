/*
 * Checks the app's launch path under Robolectric with native graphics. The first test lets the
 * welcome screen's delay pass, checks that the guide follows, renders the guide's window into a
 * 1080x1920 bitmap and writes it to target/start.png. The second test checks that the guide's
 * button appears only on the last page, stores the guide flag and opens MainActivity.
 */
package com.belvavex.huobabadriver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.SplashActivity;
import com.belvavex.huobabadriver.ui.WelcomeActivity;
import com.belvavex.huobabadriver.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/** The app's start: the launcher, its delay, and the screen it then shows (also written as a PNG). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheGuide() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances 2000 ms of idle time so the welcome screen's delayed hand-over has run before
        // the next screen is read.
        idleFor(2000);
        Activity shown = next(welcome);
        assertEquals(SplashActivity.class, shown.getClass());
        View root = shown.getWindow().getDecorView();
        // Measuring and laying out at exactly 1080x1920 gives every view a size before it is
        // drawn; unsized views would draw nothing into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // ARGB_8888 uses 4 bytes per pixel: 1080 * 1920 * 4 = 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The welcome screen must close itself once it has handed over.
        assertEquals(true, welcome.isFinishing());
    }

    @Test
    public void guideLastPageStoresGuideAndOpensMain() {
        Activity splash = start(SplashActivity.class, null);
        // One dot per page, so the pages are 0 to 2 and page 2 is the last.
        assertEquals(3, ((LinearLayout) splash.findViewById(R.id.llPoint)).getChildCount());
        View go = splash.findViewById(R.id.tv_experience);
        assertEquals(View.GONE, go.getVisibility());
        ((ViewPager) splash.findViewById(R.id.viewpage)).setCurrentItem(2);
        // The 100 ms idle lets the page-change callback make the button visible.
        idleFor(100);
        assertEquals(View.VISIBLE, go.getVisibility());
        click(go);
        assertEquals(true, SpUtil.guide());
        assertEquals(MainActivity.class, next(splash).getClass());
    }
}
