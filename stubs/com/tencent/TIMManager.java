/*
 * Stand-in for the Tencent IM SDK's TIMManager (not served by any registry): login and logout succeed for any
 * identifier, conversations are kept in memory, and a run or test delivers incoming messages and force-offline
 * through deliverIncomingMessage / forceOffline. Callbacks come on the main thread.
 */
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushSettings offlinePushSettings = new TIMOfflinePushSettings();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void init(Context context) {
    }

    /**
     * sdkAppId and userSig are ignored, so any signature logs in; the real SDK checks the
     * signature and calls onError when it fails.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
        loginUser = user.getIdentifier();
        post(cb::onSuccess);
    }

    public void logout(final TIMCallBack cb) {
        loginUser = "";
        post(cb::onSuccess);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public TIMOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation c = conversations.get(type + "/" + peer);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(type + "/" + peer, c);
        }
        return c;
    }

    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + "/" + peer) != null;
    }

    /** For runs and tests: a text message from sender arrives in conversation (type, peer). */
    public TIMMessage deliverIncomingMessage(TIMConversationType type, String peer, String sender, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return deliverIncomingMessage(type, peer, sender, msg);
    }

    /** For runs and tests: msg arrives from sender in conversation (type, peer); listeners hear it on the main thread. */
    public TIMMessage deliverIncomingMessage(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        TIMConversation c = getConversation(type, peer);
        msg.place(c, sender, false);
        c.receive(msg);
        final List<TIMMessage> list = Collections.singletonList(msg);
        post(() -> {
            for (TIMMessageListener l : new ArrayList<>(messageListeners)) {
                l.onNewMessages(list);
            }
        });
        return msg;
    }

    /** For runs and tests: the account is signed in elsewhere; the status listener hears it on the main thread. */
    public void forceOffline() {
        post(() -> {
            if (userStatusListener != null) {
                userStatusListener.onForceOffline();
            }
        });
    }
}
