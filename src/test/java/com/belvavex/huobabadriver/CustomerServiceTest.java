/*
 * Drives MainActivity's customer-service tab under Robolectric. customerTab optionally logs a user
 * in, builds the main screen and switches to the tab. The tests then deliver IM messages through
 * TIMManager, wait for the conversation list to show them, and follow clicks into ChatActivity,
 * CustomerListActivity or SelectActivity. The row and lastText helpers read back what the list
 * shows and what the IM conversation last holds, so each test checks both the screen and
 * TIMManager's conversations. The first test deletes the AdminLu conversation it creates, so later
 * tests start without it.
 */
package com.belvavex.huobabadriver;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvavex.huobabadriver.fragment.CustomerFragment;
import com.belvavex.huobabadriver.ui.ChatActivity;
import com.belvavex.huobabadriver.ui.CustomerListActivity;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.SelectActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static com.belvavex.huobabadriver.RedPacketTest.started;
import static com.belvavex.huobabadriver.RedPacketTest.tab;
import static com.belvavex.huobabadriver.RedPacketTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The customer-service tab (MainActivity's third tab): IM conversations, the service agents, the chat. */
public class CustomerServiceTest extends AppTest {

    /**
     * With a null uid no login happens, so the screen shows the logged-out state or whatever
     * session an earlier call in the same test left; setup() runs the activity through create,
     * start and resume before the tab button is clicked.
     */
    static MainActivity customerTab(String uid) {
        if (uid != null) {
            loginAs(uid, 2);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_kefu));
        return main;
    }

    /** The row of a list that shows the given text. */
    static View row(ViewGroup list, String text) {
        // Only direct children are checked, and the first one whose texts contain the string wins,
        // so duplicate texts resolve to the topmost row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // fail throws, so the return after it only satisfies the compiler.
        fail("no row shows " + text);
        return null;
    }

    static String lastText(String peer) {
        TIMConversation c = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
        // Expects a last message whose first element is text; an empty conversation or another
        // element type fails the test with an exception.
        return ((TIMTextElem) c.getLastMsg().getElement(0)).getText();
    }

    @Test
    public void systemConversationIsListedOpenedAndDeleted() {
        // The message arrives before the screen exists, so the list has to show it from stored
        // conversations on its first load.
        TIMManager.getInstance().deliverIncomingMessage(TIMConversationType.C2C, "AdminLu", "AdminLu", "您的订单已完成");
        MainActivity main = customerTab("10001");
        // The contact number is the sign that the config answer has arrived, so the work-time
        // check after it no longer races the request.
        waitFor(() -> "400-000-0000".equals(text(main, R.id.tv_contacts)));
        assertEquals("08:00", text(main, R.id.tv_work_times));
        ViewGroup list = (ViewGroup) tab(main, CustomerFragment.class).findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).contains("您的订单已完成"));

        // A second message while the list is open checks that the list updates itself, not only on
        // first load.
        TIMManager.getInstance().deliverIncomingMessage(TIMConversationType.C2C, "AdminLu", "AdminLu", "新订单已派给您");
        waitFor(() -> texts(list).contains("新订单已派给您"));
        click(row(list, "新订单已派给您"));
        ChatActivity chat = started(main, ChatActivity.class);
        waitFor(() -> texts(chat).contains("新订单已派给您"));
        assertEquals("系统消息", text(chat, R.id.tv_title));
        assertTrue(texts(chat).contains("您的订单已完成"));

        // Long-pressing the row opens a menu; item 0 is chosen and then confirmed in the follow-up
        // dialog, which must remove the row and the IM conversation.
        row(list, "新订单已派给您").performLongClick();
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine));
        assertFalse(texts(list).contains("新订单已派给您"));
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            assertFalse("AdminLu".equals(c.getPeer()));
        }

        // An empty conversation has no last message, so the reopened tab can only list it by its
        // peer name.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "AdminLu"); // no message in it yet
        ViewGroup again = (ViewGroup) tab(customerTab(null), CustomerFragment.class).findViewById(R.id.recycler_view);
        waitFor(() -> texts(again).contains("AdminLu"));
        // Deleted again so the empty conversation does not reach other tests.
        TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, "AdminLu");
    }

    @Test
    public void agentChatSendsAndReceivesText() {
        MainActivity main = customerTab("10001");
        ViewGroup list = (ViewGroup) tab(main, CustomerFragment.class).findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).contains("在线客服"));
        // The click goes to the ll_service view inside the row rather than to the row itself.
        click(row(list, "在线客服").findViewById(R.id.ll_service));
        CustomerListActivity agents = started(main, CustomerListActivity.class);
        assertEquals("客服列表", text(agents, R.id.tv_title));
        click(agents.findViewById(R.id.customer_1_rl));
        ChatActivity chat = started(agents, ChatActivity.class);
        assertEquals("工号001", text(chat, R.id.tv_title));

        ((EditText) chat.findViewById(R.id.et_message)).setText("请问运费怎么结算？");
        click(chat.findViewById(R.id.tv_send));
        waitFor(() -> texts(chat.findViewById(R.id.list_view)).contains("请问运费怎么结算？"));
        assertEquals("", text(chat, R.id.et_message));
        // The IM identifier of the agent behind customer_1_rl, read back from TIMManager below.
        String agent = "b32bd70584b34ffca6d968c0d0b35704";
        assertEquals("请问运费怎么结算？", lastText(agent));
        // isSelf shows the message was sent by the logged-in driver and not echoed from the agent.
        assertTrue(TIMManager.getInstance().getConversation(TIMConversationType.C2C, agent).getLastMsg().isSelf());

        TIMManager.getInstance().deliverIncomingMessage(TIMConversationType.C2C, agent, agent, "订单完成后自动结算");
        waitFor(() -> texts(chat.findViewById(R.id.list_view)).contains("订单完成后自动结算"));

        // Send is pressed with the input still empty, and the conversation's last message must
        // stay the agent's reply, so nothing was sent.
        click(chat.findViewById(R.id.tv_send));
        assertEquals("订单完成后自动结算", lastText(agent));
    }

    @Test
    public void loggedOutTabAsksToLogIn() {
        MainActivity main = customerTab(null);
        // Logged out, the tab shows the login prompt and hides the conversation list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_customer_login).getVisibility());
        assertEquals(View.GONE, tab(main, CustomerFragment.class).findViewById(R.id.recycler_view).getVisibility());
        click(main.findViewById(R.id.tv_customer_login));
        started(main, SelectActivity.class);
    }
}
