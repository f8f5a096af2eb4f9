package com.belvavex.huobabadriver;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvavex.huobabadriver.fragment.MyFragment;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.MyWalletActivity2;
import com.belvavex.huobabadriver.ui.WalletDetailActivity;
import com.belvavex.huobabadriver.ui.WalletListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Money jobs: wallet, withdrawal, deposit, fuel card (issue 9). */
public class WalletTest extends AppTest {

    /** Logs in, opens the my tab as MainActivity shows it and taps one of its rows (header = 0). */
    static Activity myRow(String uid, int position) {
        loginAs(uid, 2);
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_my).performClick();
        idleFor(500);
        MyFragment my = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                my = (MyFragment) f;
            }
        }
        ListView list = my.getView().findViewById(R.id.listview);
        list.performItemClick(null, position, position);
        return next(main);
    }

    /** Whether some text view on the screen shows exactly this text (after the reply landed). */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static JSONObject user(String uid) {
        for (Object o : BackendServer.state().getJSONArray("users")) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError(uid);
    }

    @Test
    public void walletShowsTotalsWithdrawalsAndDetail() {
        Activity wallet = myRow("10001", 2);
        assertEquals(MyWalletActivity2.class, wallet.getClass());
        waitFor(() -> text(wallet, R.id.tv_all_amount).equals("¥1280.50"));
        assertEquals("收入：481.00  支出：100.00", text(wallet, R.id.tv_shenhe));

        click(wallet.findViewById(R.id.withdraw_detail_rl));
        Activity records = next(wallet);
        assertEquals(WalletListActivity.class, records.getClass());
        waitFor(() -> shows(records, "提现到支付宝"));
        assertTrue(shows(records, "-¥100.0"));
        assertTrue(shows(records, "已到账"));

        click(wallet.findViewById(R.id.wallet_detail_rl));
        Activity detail = next(wallet);
        assertEquals(WalletDetailActivity.class, detail.getClass());
        waitFor(() -> shows(detail, "¥153.0"));
        assertTrue(shows(detail, "广告费"));
    }
}
