/*
 * Shows one IM conversation and sends text into it. The peer id, title name and conversation type
 * come from the intent; bindView uses them to get the SDK conversation, registers with
 * MessageEvent and loads recent history. The messages list is kept oldest first and is shared by
 * the history load, the send callback and incoming events. Each change goes through showMessages,
 * which redraws the list and scrolls to its end. The observer registration made in bindView is
 * removed in onDestroy.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * One IM conversation: its recent messages (own ones on the right) and a box that sends text.
 * Messages arriving while it is open are added through MessageEvent.
 */
public class ChatActivity extends CommonActivity implements Observer {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.et_message)
    EditText etMessage;

    private String identify;
    private String nickname;
    private TIMConversationType type;
    private TIMConversation conversation;
    private List<TIMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    public static void navToChat(Context context, String identify, String name) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("nickname", name);
        intent.putExtra("type", TIMConversationType.C2C);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindView needs identify, nickname and type, so they are read first.
        identify = getIntent().getStringExtra("identify");
        nickname = getIntent().getStringExtra("nickname");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        // navToChat always passes C2C; an intent without the extra falls back to C2C as well.
        if (type == null) {
            type = TIMConversationType.C2C;
        }
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_chat);
    }

    @Override
    public void bindView() {
        // An empty or missing nickname leaves the peer id as the title.
        setTitle(TextUtils.isEmpty(nickname) ? identify : nickname);
        conversation = TIMManager.getInstance().getConversation(type, identify);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        MessageEvent.getInstance().addObserver(this);
        doGetDate();
    }

    @Override
    public void doGetDate() {
        // Asks for up to 20 messages with no starting message, so the latest ones; a failure is
        // only logged and the list stays as it was.
        conversation.getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("获取消息失败", code + " " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                // The SDK gives the newest first; the screen shows the oldest at the top.
                messages.clear();
                messages.addAll(list);
                Collections.reverse(messages);
                showMessages();
                // Messages are marked read only after they are on screen.
                conversation.setReadMessage();
            }
        });
    }

    @OnClick(R.id.tv_send)
    public void onViewClicked() {
        String text = etMessage.getText().toString();
        // Text that is only whitespace is not sent, but any other text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.showMessage("发送失败");
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                // The box is cleared only after the SDK confirms the send, so a failed message
                // stays in it to retry.
                etMessage.setText("");
                messages.add(sent);
                showMessages();
            }
        });
    }

    // Called by MessageEvent for each incoming message; only this conversation's are shown.
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TIMMessage) {
            TIMMessage msg = (TIMMessage) data;
            TIMConversation from = msg.getConversation();
            // Both type and peer must match; events for other chats, non-message data, or a null
            // identify are ignored.
            if (from != null && from.getType() == type && identify != null && identify.equals(from.getPeer())) {
                messages.add(msg);
                showMessages();
                conversation.setReadMessage();
            }
        }
    }

    private void showMessages() {
        adapter.notifyDataSetChanged();
        // Jumps to the newest message, which is the list's last row.
        listView.setSelection(messages.size() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal, MessageEvent would keep calling update on the finished activity.
        MessageEvent.getInstance().deleteObserver(this);
    }

    /**
     * Joins only text elements, so a message without any shows as an empty row.
     */
    private static String textOf(TIMMessage msg) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        return text.toString();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are only ever built as plain TextViews here, so a recycled view can be cast
            // straight back.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(ChatActivity.this);
                // Converts 10dp to pixels; at density 2.0 this is 20 pixels on each side.
                int pad = (int) (10 * getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
                tv.setTextSize(15);
            }
            TIMMessage msg = messages.get(position);
            // Own messages sit at the end side and others at the start; this is set on each bind
            // because rows are recycled.
            tv.setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
            tv.setText(textOf(msg));
            return tv;
        }
    }
}
