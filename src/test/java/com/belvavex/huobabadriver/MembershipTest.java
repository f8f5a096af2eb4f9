/*
 * Follows driver 10007 from the tier list to a paid package, comparing the screens with what
 * BackendServer records after each step. The failed Alipay attempt still leaves a payment record.
 * The company transfer files a second membership application. The wallet payment changes level and
 * balance only after the right pay password. A later visit to the same tier is refused. The
 * privileges page is checked on its own, from an intent that carries a tier level.
 */
package com.belvavex.huobabadriver;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.CheckTeQuanActivity;
import com.belvavex.huobabadriver.ui.GongduiGongActivity;
import com.belvavex.huobabadriver.ui.HuiyuanTequanActivity;
import com.belvavex.huobabadriver.ui.HuiyuanZhifuActivity;
import com.belvavex.huobabadriver.ui.MembersActivity;

import org.junit.After;
import org.junit.Test;

import static com.belvavex.huobabadriver.WalletTest.myRow;
import static com.belvavex.huobabadriver.WalletTest.payPassword;
import static com.belvavex.huobabadriver.WalletTest.shows;
import static com.belvavex.huobabadriver.WalletTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Membership: the tiers, a package bought by Alipay (unpaid), company transfer or the wallet; a tier's privileges. */
public class MembershipTest extends AppTest {

    /**
     * Runs after every test, so a PayTask result set for one test does not reach the next.
     */
    @After
    public void unpaid() {
        PayTask.setResultForTest(null);
    }

    /** Taps "成为会员" on a tier row of the members screen once the list is shown. */
    static void becomeMember(Activity members, int row) {
        RecyclerView list = members.findViewById(R.id.recycler_view);
        // The view holder stays null until the RecyclerView has bound that position, so the tap
        // waits for it.
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_chengwei));
    }

    @Test
    public void packageIsPaidFromTheWallet() {
        Activity members = myRow("10007", 4);
        assertEquals(MembersActivity.class, members.getClass());
        waitFor(() -> shows(members, "¥98.0"));
        assertTrue(shows(members, "初级会员"));
        assertTrue(shows(members, "90天+赠送 10天"));
        // vip_date_time stays hidden while the driver has no membership; at the end of the test it
        // shows once level 1 is reached.
        assertFalse(members.findViewById(R.id.vip_date_time).isShown());
        becomeMember(members, 0);
        Activity tier = next(members);
        assertEquals(HuiyuanTequanActivity.class, tier.getClass());
        assertEquals("初级会员", text(tier, R.id.tv_title));
        assertEquals("兼职抢单", text(tier, R.id.tv_teiquan2));
        click(tier.findViewById(R.id.tv_pay));
        // Tapping pay before a package radio button is chosen only gives a toast and opens
        // nothing.
        assertEquals("请先选择套餐", toast());
        click(tier.findViewById(R.id.rb_xuanze1));
        click(tier.findViewById(R.id.tv_pay));
        Activity pay = next(tier);
        assertEquals(HuiyuanZhifuActivity.class, pay.getClass());
        assertEquals("¥98.0", text(pay, R.id.tv_price));
        assertEquals("钱包余额：¥432.1", text(pay, R.id.tv_balance));

        click(pay.findViewById(R.id.tv_pay_alipay));
        waitFor(() -> "支付失败".equals(toast()));
        // The failed Alipay payment is still stored first in the payments array, for the member
        // package at 98.
        JSONObject ali = (JSONObject) BackendServer.state().getJSONArray("payments").get(0);
        assertEquals("member", ali.getString("what"));
        assertEquals(98, ali.getDoubleValue("price"), 0.001);

        click(pay.findViewById(R.id.tv_pay_company));
        Activity company = next(pay);
        assertEquals(GongduiGongActivity.class, company.getClass());
        click(company.findViewById(R.id.fl_more));
        assertEquals("付款银行不能为空", toast());
        ((EditText) company.findViewById(R.id.tv_fukuan_yinhang)).setText("6222000011112222");
        click(company.findViewById(R.id.fl_more));
        assertEquals("电子回单凭证号不能为空", toast());
        ((EditText) company.findViewById(R.id.tv_pingzhenghao)).setText("HD20240501001");
        click(company.findViewById(R.id.fl_more));
        // Two applications are expected by this point, so the company transfer is the second one,
        // at index 1.
        waitFor(() -> BackendServer.state().getJSONArray("memberApplications").size() == 2);
        JSONObject transfer = (JSONObject) BackendServer.state().getJSONArray("memberApplications").get(1);
        assertEquals(3, transfer.getIntValue("payType"));
        assertEquals(1, transfer.getIntValue("msId"));
        assertEquals(98, transfer.getDoubleValue("price"), 0.001);
        // A new transfer application carries payType 3, package id 1, the package price and status
        // 0.
        assertEquals(0, transfer.getIntValue("status"));

        click(pay.findViewById(R.id.tv_pay_wallet));
        payPassword("111111");
        waitFor(() -> "支付密码错误".equals(toast()));
        // A wrong pay password leaves the level at 0.
        assertEquals(0, user("10007").getIntValue("level"));
        click(pay.findViewById(R.id.tv_pay_wallet));
        payPassword("123456");
        waitFor(() -> pay.isFinishing());
        assertEquals("支付成功", toast());
        assertEquals(1, user("10007").getIntValue("level"));
        // The wallet balance of 432.1 shown on the pay screen, less the 98 package, leaves 334.1.
        assertEquals(334.1, user("10007").getDoubleValue("balance"), 0.001);

        Activity again = start(MembersActivity.class, null);
        waitFor(() -> text(again, R.id.tv_level).equals("初级会员"));
        assertTrue(again.findViewById(R.id.vip_date_time).isShown());
        becomeMember(again, 0);
        // At level 1, tapping the same tier gives the already-member toast instead of opening the
        // tier page.
        assertEquals("抱歉，您已经是会员！", toast());
    }

    /** Nothing in the app opens the privileges page: started by its intent. */
    @Test
    public void privilegesOfATier() {
        // Level 3 is passed under the "leve" extra, and two of its privilege rows are read.
        Activity page = start(CheckTeQuanActivity.class, new Intent(app(), CheckTeQuanActivity.class).putExtra("leve", 3));
        assertEquals("全职抢单", text(page, R.id.tv_tequan2));
        assertEquals("无限接单", text(page, R.id.tv_tequan4));
    }
}
