/* Stand-in for the Tencent IM SDK's TIMMessage (not served by any registry): a message kept in memory. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String sender = "";
    private boolean self = true;
    private long timestamp = System.currentTimeMillis() / 1000;

    /** Returns 0 (success). */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    /**
     * This stub always gives ReceiveAndNotify, whatever the group's setting; the SDK reports the
     * receive option that applies to the message.
     */
    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    public TIMUserProfile getSenderProfile() {
        return TIMFriendshipManager.getInstance().profileOf(sender);
    }

    void place(TIMConversation conversation, String sender, boolean self) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        this.timestamp = System.currentTimeMillis() / 1000;
    }
}
