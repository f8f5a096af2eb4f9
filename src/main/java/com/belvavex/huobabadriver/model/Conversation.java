package com.belvavex.huobabadriver.model;

/**
 * One row of the conversation list: a peer with a name, an avatar, its last message and the
 * number of unread messages. Two conversations are equal when they are of the same kind and with
 * the same peer.
 */
public abstract class Conversation {

    /** The peer's IM identifier. */
    protected String identify;
    protected String name;
    /**
     * Starts as "" rather than null.
     */
    protected String avatar = "";

    public String getIdentify() {
        return identify;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** Seconds since the epoch of the last message, 0 without one. */
    public abstract long getLastMessageTime();

    /** Text of the last message, "" without one. */
    public abstract String getLastMessageSummary();

    public abstract long getUnreadNum();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so a NormalConversation and a FriendshipConversation with the
        // same identify are never equal.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        String other = ((Conversation) o).identify;
        return identify == null ? other == null : identify.equals(other);
    }

    @Override
    public int hashCode() {
        // This agrees with equals. identify must not change while the object is held in a
        // hash-based collection, and null hashes to 0.
        return identify == null ? 0 : identify.hashCode();
    }
}
