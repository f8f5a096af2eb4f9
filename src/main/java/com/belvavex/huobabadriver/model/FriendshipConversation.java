package com.belvavex.huobabadriver.model;

import com.tencent.TIMFriendFutureItem;

/**
 * The row for friend requests: it shows the latest request and how many are unread.
 */
public class FriendshipConversation extends Conversation {

    private TIMFriendFutureItem lastItem;
    /**
     * Stays 0 until setUnreadCount is called.
     */
    private long unreadCount;

    public FriendshipConversation(TIMFriendFutureItem item) {
        this.name = "新朋友";
        setLastMessage(item);
    }

    /** The latest request; the row stands for its sender. */
    public void setLastMessage(TIMFriendFutureItem item) {
        this.lastItem = item;
        // A null item leaves identify null, and equals and hashCode accept that.
        this.identify = item == null ? null : item.getIdentifier();
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public long getLastMessageTime() {
        return lastItem == null ? 0 : lastItem.getAddTime();
    }

    @Override
    public String getLastMessageSummary() {
        // The request sender's identifier followed by the fixed request text.
        return lastItem == null ? "" : lastItem.getIdentifier() + "请求添加你为好友";
    }

    @Override
    public long getUnreadNum() {
        return unreadCount;
    }
}
