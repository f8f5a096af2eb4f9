/* Stand-in for the Tencent IM SDK's TIMConversation (not served by any registry): a conversation kept in memory. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends nothing anywhere: the message is kept here as sent by the logged-in user. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        msg.place(this, TIMManager.getInstance().getLoginUser(), true);
        messages.add(msg);
        TIMManager.post(() -> cb.onSuccess(msg));
    }

    /** Up to count messages older than last (null: from the newest), newest first. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        int end = last == null ? messages.size() : messages.indexOf(last);
        final List<TIMMessage> list = new ArrayList<>();
        for (int i = end - 1; i >= 0 && list.size() < count; i--) {
            list.add(messages.get(i));
        }
        TIMManager.post(() -> cb.onSuccess(list));
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public void setReadMessage() {
        unread = 0;
    }

    void receive(TIMMessage msg) {
        messages.add(msg);
        unread++;
    }
}
