/*
 * Stand-in for Tencent's qcloud presentation ConversationPresenter (not served by any registry): hands the
 * in-memory TIM conversations and each new message (from MessageEvent) to the view.
 */
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ConversationPresenter implements Observer {
    private final ConversationView view;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        view.updateMessage((TIMMessage) arg);
    }

    /** The view gets the list now, and each conversation's last message when it is fetched (later, on the main thread). */
    public void getConversation() {
        List<TIMConversation> list = TIMManager.getInstance().getConversationList();
        view.initView(list);
        for (TIMConversation c : list) {
            c.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> last) {
                    if (!last.isEmpty()) {
                        view.updateMessage(last.get(0));
                    }
                }
            });
        }
    }

    public boolean delConversation(TIMConversationType type, String id) {
        return TIMManager.getInstance().deleteConversation(type, id);
    }
}
