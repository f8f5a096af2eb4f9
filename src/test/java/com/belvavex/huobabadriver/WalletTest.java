/*
 * Drives the app's money screens against the in-memory state of BackendServer. Each test opens a
 * screen through the my tab or directly, waits for the replies, enters input, and then checks the
 * toast, the dialog, the next screen and the records in the server state: users, transfers,
 * payments and refuelCards. The helpers share that flow: myTab logs in and selects the tab, myRow
 * taps a list row, shows searches the visible text, payPassword types into the pay dialog, and
 * user finds a record by uid. The @After hook resets the Alipay and WeChat results so a test's
 * payment outcome does not carry over.
 */
package com.belvavex.huobabadriver;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.belvavex.huobabadriver.fragment.MyFragment;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.AlipayTiXianActivity;
import com.belvavex.huobabadriver.ui.BankCardAvtivity;
import com.belvavex.huobabadriver.ui.CashDepositActivity;
import com.belvavex.huobabadriver.ui.CheTieListActivity;
import com.belvavex.huobabadriver.ui.JiayoukaActivity;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.MyWalletActivity2;
import com.belvavex.huobabadriver.ui.MyWalletActivity;
import com.belvavex.huobabadriver.ui.RechargeRecordActivity;
import com.belvavex.huobabadriver.ui.RefundDepositActivity;
import com.belvavex.huobabadriver.ui.WalletDetailActivity;
import com.belvavex.huobabadriver.ui.WalletListActivity;
import com.belvavex.huobabadriver.ui.WithdrawAuditAmountActivity;
import com.belvavex.huobabadriver.ui.WithdrawCashesActivity;
import com.belvavex.huobabadriver.ui.WithdrawSuccActivity;
import com.belvavex.huobabadriver.ui.YueMingxiActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Money jobs: wallet, withdrawal, deposit, fuel card. */
public class WalletTest extends AppTest {

    /** Logs in and opens the my tab as MainActivity shows it. */
    static MyFragment myTab(String uid) {
        loginAs(uid, 2);
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the tab needs idle time before its fragment is attached; the loop then picks
        // MyFragment out of all the fragments the activity holds.
        main.findViewById(R.id.rb_my).performClick();
        idleFor(500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return (MyFragment) f;
            }
        }
        // Reached when no MyFragment is attached after the 500 ms wait.
        throw new AssertionError("no my tab");
    }

    /** Taps a row of the my tab (the header is row 0) and shows the screen it opens. */
    static Activity myRow(String uid, int position) {
        MyFragment my = myTab(uid);
        ListView list = my.getView().findViewById(R.id.listview);
        // The view is null and the position doubles as the id; the tests below use row 2 for the
        // wallet and row 3 for the fuel card.
        list.performItemClick(null, position, position);
        return next(my.getActivity());
    }

    /** The class name of the screen the activity started last (without starting it here). */
    static String started(Activity from) {
        // Reads the next intent queued on the shadow, which removes it from the queue; the target
        // screen is not created.
        return Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Whether some text view on the screen shows exactly this text (after the reply landed). */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(View v, String text) {
        // isShown leaves out text inside hidden views. The match is exact, so "¥153.0" does not
        // match "¥153.00".
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // Depth-first over the children, stopping at the first match; views that are neither a
        // TextView nor a ViewGroup give false.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @After
    public void unpaid() {
        // Resets both payment results after every test, so a paid Alipay result set by one test
        // cannot make a later test's payment succeed.
        PayTask.setResultForTest(null);
        WXAPIFactory.setSendReqResultForTest(false);
    }

    /** Types a pay password into the PswText boxes of the pay dialog that shows now. */
    static void payPassword(String digits) {
        // The dialog appears only after the click's reply, so the test waits until it exists, is
        // showing and holds the password boxes.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_pwd) != null);
        View boxes = ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_pwd);
        for (char c : digits.toCharArray()) {
            // Maps each digit to its key code; for example '5' gives KEYCODE_0 + 5, which is
            // KEYCODE_5 because the digit codes are consecutive. Only the characters 0 to 9 map
            // correctly.
            boxes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
        idleFor(10);
    }

    /** Lets replies still on their way land (nothing on screen tells of them). */
    static void settle() {
        // Waits on the clock, since no view state signals the reply; replies can land during the
        // 300 ms.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Makes the Alipay stand-in report the next payments as paid. */
    static void alipayPays() {
        PayTask.setResultForTest(java.util.Collections.singletonMap("resultStatus", "9000"));
    }

    static JSONObject user(String uid) {
        // A linear scan of the users array. A missing uid fails with its uid as the message rather
        // than with a null pointer.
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
        // This wallet shows two decimals; income 481.00 and spending 100.00 appear on the line
        // below.
        waitFor(() -> text(wallet, R.id.tv_all_amount).equals("¥1280.50"));
        assertEquals("收入：481.00  支出：100.00", text(wallet, R.id.tv_shenhe));

        click(wallet.findViewById(R.id.withdraw_detail_rl));
        Activity records = next(wallet);
        assertEquals(WalletListActivity.class, records.getClass());
        waitFor(() -> shows(records, "提现到支付宝"));
        // The withdrawal list shows one decimal, with a minus sign for money paid out.
        assertTrue(shows(records, "-¥100.0"));
        assertTrue(shows(records, "已到账"));

        click(wallet.findViewById(R.id.wallet_detail_rl));
        Activity detail = next(wallet);
        assertEquals(WalletDetailActivity.class, detail.getClass());
        waitFor(() -> shows(detail, "¥153.0"));
        assertTrue(shows(detail, "广告费"));
    }

    @Test
    public void withdrawChecksTheAmountAndLowersTheBalance() {
        loginAs("10001", 2);
        Activity wallet = start(MyWalletActivity2.class, null);
        waitFor(() -> text(wallet, R.id.tv_all_amount).equals("¥1280.50"));
        click(wallet.findViewById(R.id.tv_tixian));
        Activity withdraw = next(wallet);
        assertEquals(WithdrawCashesActivity.class, withdraw.getClass());
        EditText amount = withdraw.findViewById(R.id.withdraw_number_tv);
        // Each pair is an input and its expected toast: empty, a lone dot, 99 below the 100
        // minimum, and 1280.51, which exceeds the 1280.50 balance by 0.01. None of them may open a
        // dialog.
        String[][] wrong = {{"", "提现金额不能为空"}, {".", "请输入正确的提现金额"}, {"99", "最低提现金额为100"}, {"1280.51", "提现金额不能大于账户余额"}};
        for (String[] w : wrong) {
            amount.setText(w[0]);
            click(withdraw.findViewById(R.id.withdraw_ali_rl));
            assertEquals(w[1], toast());
            assertNull(ShadowDialog.getLatestDialog());
        }
        amount.setText("200");
        click(withdraw.findViewById(R.id.withdraw_we_chat_rl)); // the Umeng stand-in: not authorised
        idleFor(500);
        // A WeChat attempt that is not authorised leaves no dialog showing and keeps the screen
        // open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(withdraw.isFinishing());
        click(withdraw.findViewById(R.id.withdraw_ali_rl));
        android.app.Dialog account = ShadowDialog.getLatestDialog();
        // The confirm button must sit directly in the bottom button row.
        assertSame(account.findViewById(R.id.bottom_btn_ll), account.findViewById(R.id.tv_determine).getParent());
        click(account.findViewById(R.id.tv_determine));
        assertEquals("支付宝账号不能为空", toast());
        ((EditText) account.findViewById(R.id.et_ali_account)).setText(" zhang@example.com ");
        click(account.findViewById(R.id.tv_determine));
        waitFor(() -> withdraw.isFinishing());
        Activity done = next(withdraw);
        assertEquals(WithdrawSuccActivity.class, done.getClass());
        assertEquals("zhang@example.com", text(done, R.id.withdraw_account_tv));
        assertEquals("¥200", text(done, R.id.withdraw_money_tv));
        assertEquals(done.getString(R.string.ali_pay), text(done, R.id.withdraw_way_tv));
        // 1280.50 - 200 = 1080.5, deducted when the request is submitted; the delta is 0.001.
        assertEquals(1080.5, user("10001").getDoubleValue("balance"), 0.001);
        // The new withdrawal is the second transfer entry, with tradeType "3" and status 0.
        JSONObject t = (JSONObject) user("10001").getJSONArray("transfers").get(1);
        assertEquals("3", t.getString("tradeType"));
        assertEquals(0, t.getIntValue("status"));
        click(done.findViewById(R.id.i_know_btn));
        assertTrue(done.isFinishing());
    }

    /** The older wallet, which nothing in the app opens: started by its intent. */
    @Test
    public void olderWalletWithdrawsToAlipay() {
        loginAs("10001", 2);
        Activity wallet = start(MyWalletActivity.class, null);
        // The older wallet formats with one decimal (¥1280.5), unlike MyWalletActivity2's
        // ¥1280.50.
        waitFor(() -> text(wallet, R.id.tv_all_amount).equals("¥1280.5"));
        assertEquals("¥1280.5", text(wallet, R.id.tv_ke_tixian));
        assertEquals("¥0.0", text(wallet, R.id.tv_shenhe));
        click(wallet.findViewById(R.id.tv_mingxi));
        Activity months = next(wallet);
        assertEquals(YueMingxiActivity.class, months.getClass());
        waitFor(() -> shows(months, "¥200.0"));
        assertTrue(shows(months, "广告费"));
        click(wallet.findViewById(R.id.tv_yinhangka));
        assertEquals(BankCardAvtivity.class, next(wallet).getClass());
        // Each tap on the withdraw button opens a new choice dialog, so the latest dialog is read
        // right after each tap.
        click(wallet.findViewById(R.id.tv_tixian));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tixianjilu));
        assertEquals(WalletListActivity.class, next(wallet).getClass());
        click(wallet.findViewById(R.id.tv_tixian));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_alipay));
        Activity alipay = next(wallet);
        assertEquals(AlipayTiXianActivity.class, alipay.getClass());
        click(alipay.findViewById(R.id.tv_tijiao));
        assertEquals("支付宝账号不能为空", toast());
        ((EditText) alipay.findViewById(R.id.et_alipay)).setText("zhang@example.com");
        ((EditText) alipay.findViewById(R.id.et_money)).setText(".");
        click(alipay.findViewById(R.id.tv_tijiao));
        assertEquals("请输入正确的提现金额", toast());
        ((EditText) alipay.findViewById(R.id.et_money)).setText("1300");
        click(alipay.findViewById(R.id.tv_tijiao));
        // 1300 exceeds the 1280.5 balance.
        assertEquals("提现金额大于账户余额", toast());
        ((EditText) alipay.findViewById(R.id.et_money)).setText("300");
        click(alipay.findViewById(R.id.tv_tijiao));
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否要提现到支付宝账户zhang@example.com", ((TextView) confirm.findViewById(R.id.tips_content_tv)).getText().toString());
        click(confirm.findViewById(R.id.tv_determine));
        waitFor(() -> alipay.isFinishing());
        assertEquals("支付宝提现申请成功", toast());
        // 1280.5 - 300 = 980.5.
        assertEquals(980.5, user("10001").getDoubleValue("balance"), 0.001);

        Activity audit = start(WithdrawAuditAmountActivity.class, null);
        assertEquals("审核中说明", text(audit, R.id.tv_title));
    }

    @Test
    public void depositIsPaidOnlyWhenAlipayReportsPaid() {
        MyFragment my = myTab("10005");
        View row = my.getView().findViewById(R.id.baozhengjin_ll);
        // User 10005 has paid no deposit, so the row's label changes once the reply arrives.
        waitFor(() -> text(my.getActivity(), R.id.tv_baozhengjin).equals("去支付"));
        click(row);
        Activity pay = next(my.getActivity());
        assertEquals(CashDepositActivity.class, pay.getClass());
        waitFor(() -> text(pay, R.id.tv_shifu).equals("¥500.0") && !text(pay, R.id.tv_mark).isEmpty());
        // The note on the pay screen comes from the server's advMark entry.
        assertEquals(BackendServer.state().getJSONObject("advMark").getString("mark"), text(pay, R.id.tv_mark));
        click(pay.findViewById(R.id.fl_zhanchetie));
        assertEquals(CheTieListActivity.class.getName(), started(pay));

        click(pay.findViewById(R.id.fl_weixin)); // the WeChat stand-in hands nothing on
        // The WeChat attempt still records a payment (index 0, payType 1) even though nothing
        // follows it.
        waitFor(() -> BackendServer.state().getJSONArray("payments").size() == 1);
        settle(); // the WeChat reply lands before the next tap changes the pay type
        click(pay.findViewById(R.id.fl_zhifubao));
        // No Alipay result is set yet, so the payment fails, the screen stays open and the deposit
        // stays "0".
        waitFor(() -> "支付失败".equals(toast()));
        JSONObject wx = (JSONObject) BackendServer.state().getJSONArray("payments").get(0);
        assertEquals("deposit", wx.getString("what"));
        assertEquals(1, wx.getIntValue("payType"));
        assertEquals(500, wx.getDoubleValue("price"), 0.001);
        assertFalse(pay.isFinishing());
        assertEquals("0", user("10005").getString("cash_deposit"));

        // With the paid result set, the same tap now finishes the screen.
        alipayPays();
        click(pay.findViewById(R.id.fl_zhifubao));
        waitFor(() -> pay.isFinishing());
        assertEquals("支付成功", toast());
    }

    @Test
    public void depositIsRefundedWithoutActiveOrders() {
        MyFragment my = myTab("10006");
        waitFor(() -> text(my.getActivity(), R.id.tv_baozhengjin).equals("已缴纳保证金500.0元"));
        click(my.getView().findViewById(R.id.baozhengjin_ll));
        Activity refund = next(my.getActivity());
        assertEquals(RefundDepositActivity.class, refund.getClass());
        assertEquals("500.0", text(refund, R.id.tv_money));
        click(refund.findViewById(R.id.btn_submit));
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("将停止接单，是否退保证金?", ((TextView) confirm.findViewById(R.id.tips_content_tv)).getText().toString());
        assertSame(confirm.findViewById(R.id.bottom_btn_ll), confirm.findViewById(R.id.tv_determine).getParent());
        click(confirm.findViewById(R.id.tv_determine));
        waitFor(() -> refund.isFinishing());
        assertEquals("退保证金成功！", toast());
        assertEquals("0", user("10006").getString("cash_deposit"));

        // The extra key "cach" carries the deposit amount that the refund screen reads.
        loginAs("10001", 2); // orders in progress
        Activity busy = start(RefundDepositActivity.class,
                new android.content.Intent(app(), RefundDepositActivity.class).putExtra("cach", 500.0));
        click(busy.findViewById(R.id.btn_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine));
        waitFor(() -> "有进行中的订单，不能退保证金".equals(toast()));
        assertFalse(busy.isFinishing());
        // The refund is refused, so user 10001 keeps deposit "1".
        assertEquals("1", user("10001").getString("cash_deposit"));
    }

    @Test
    public void fuelCardTopUpByWalletWeChatOrAlipay() {
        Activity card = myRow("10001", 3);
        assertEquals(JiayoukaActivity.class, card.getClass());
        click(card.findViewById(R.id.fl_more));
        Activity records = next(card);
        assertEquals(RechargeRecordActivity.class, records.getClass());
        waitFor(() -> shows(records, "加油卡充值"));
        assertTrue(shows(records, "¥200.0"));
        assertTrue(shows(records, "办理加油卡"));

        EditText number = card.findViewById(R.id.one_first_et);
        EditText price = card.findViewById(R.id.two_first_et);
        // Each triple is a card number, an amount and the expected toast. The number is checked
        // first, then an empty amount, a malformed amount, and 1 against the 2 minimum.
        String[][] wrong = {{"", "", "卡号不能为空"}, {"9000123412341234", "", "充值金额不能为空"}, {"9000123412341234", ".", "请输入正确的充值金额"},
                {"9000123412341234", "1", "充值金额至少2元"}};
        for (String[] w : wrong) {
            number.setText(w[0]);
            price.setText(w[1]);
            click(card.findViewById(R.id.qianbao_fl));
            assertEquals(w[2], toast());
        }
        price.setText("200");
        click(card.findViewById(R.id.we_chat_fl)); // the WeChat stand-in hands nothing on
        waitFor(() -> BackendServer.state().getJSONArray("payments").size() == 1);
        settle();
        click(card.findViewById(R.id.alipay_fl));
        waitFor(() -> "支付失败".equals(toast()));
        // Index 1 is the Alipay payment that follows the WeChat one at index 0; it stays unpaid
        // because no Alipay result is set.
        JSONObject ali = (JSONObject) BackendServer.state().getJSONArray("payments").get(1);
        assertEquals("refuel", ali.getString("what"));
        assertEquals(200, ali.getDoubleValue("price"), 0.001);
        assertFalse(ali.getBooleanValue("paid"));

        click(card.findViewById(R.id.qianbao_fl));
        // The wrong password leaves the balance at 1280.5; the right one then deducts 200, giving
        // 1080.5.
        payPassword("111111");
        waitFor(() -> "支付密码错误".equals(toast()));
        assertEquals(1280.5, user("10001").getDoubleValue("balance"), 0.001);
        click(card.findViewById(R.id.qianbao_fl));
        payPassword("123456");
        waitFor(() -> card.isFinishing());
        assertEquals("支付成功", toast());
        assertEquals(1080.5, user("10001").getDoubleValue("balance"), 0.001);
        com.alibaba.fastjson.JSONArray cards = user("10001").getJSONArray("refuelCards");
        // The newest card entry is last, and a paid top-up gives it status 1.
        JSONObject paid = (JSONObject) cards.get(cards.size() - 1);
        assertEquals("9000123412341234", paid.getString("cardNumber"));
        assertEquals(1, paid.getIntValue("status"));
    }

    @Test
    public void fuelCardIsOrderedByMail() {
        loginAs("10001", 2);
        Activity card = start(JiayoukaActivity.class, null);
        // no_card_tv switches the form to the mailing address, and the same one_first_et field
        // then takes the address.
        click(card.findViewById(R.id.no_card_tv));
        assertEquals("邮寄地址", text(card, R.id.jiayouka_tips_tv));
        click(card.findViewById(R.id.tv_sure));
        assertEquals("邮寄地址不能为空", toast());
        ((EditText) card.findViewById(R.id.one_first_et)).setText("天河路100号");
        click(card.findViewById(R.id.tv_sure));
        payPassword("123456");
        waitFor(() -> card.isFinishing());
        assertEquals("提交成功", toast());
        com.alibaba.fastjson.JSONArray cards = user("10001").getJSONArray("refuelCards");
        // The mailed order is appended last and keeps the address exactly as typed.
        JSONObject mailed = (JSONObject) cards.get(cards.size() - 1);
        assertEquals("14", mailed.getString("type"));
        assertEquals("天河路100号", mailed.getString("site"));
    }
}
