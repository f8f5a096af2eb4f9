/* Stand-in for Tencent's qcloud presentation ConversationView (not served by any registry): the conversation list screen. */
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMConversation;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

import java.util.List;

public interface ConversationView {
    void initView(List<TIMConversation> conversationList);

    void updateMessage(TIMMessage message);

    void updateFriendshipMessage();

    void removeConversation(String identify);

    void updateGroupInfo(TIMGroupCacheInfo info);

    void updateConversation(List<TIMUserProfile> profiles);

    void refresh();
}
