/*
 * Stand-in for Tencent's qcloud presentation FriendshipManagerPresenter (not served by any registry): the
 * in-memory IM has no friend requests, so the view hears of none.
 */
package com.tencent.qcloud.presentation.presenter;

import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;

public class FriendshipManagerPresenter {
    public FriendshipManagerPresenter(FriendshipMessageView view) {
    }

    /** With no pending friend request there is no last one to report. */
    public void getFriendshipLastMessage() {
    }
}
