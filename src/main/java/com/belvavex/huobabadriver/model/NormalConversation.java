/*
 * Backs a single-peer chat row with an SDK conversation, taking the last message from whatever
 * setLastMessage was given and the unread count from the SDK.
 */
package com.belvavex.huobabadriver.model;

import com.tencent.TIMConversation;

/**
 * A chat with one peer; its name is the peer's identifier until a profile name is set.
 */
public class NormalConversation extends Conversation {

    private final TIMConversation conversation;
    private Message lastMessage;

    public NormalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        // The peer is the identity, so equals and hashCode match rows by peer.
        this.identify = conversation.getPeer();
        this.name = conversation.getPeer();
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public long getLastMessageTime() {
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    @Override
    public String getLastMessageSummary() {
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    @Override
    public long getUnreadNum() {
        // This is asked of the SDK on each call, not stored.
        return conversation.getUnreadMessageNum();
    }
}
