/* Stand-in for the Tencent IM SDK's TIMFriendshipManager (not served by any registry): profiles kept in memory. */
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Keeps a profile (for runs and tests; there is no profile server). */
    public void setUserProfile(TIMUserProfile profile) {
        profiles.put(profile.getIdentifier(), profile);
    }

    public void getUsersProfile(List<String> users, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        final List<TIMUserProfile> list = new ArrayList<>();
        for (String id : users) {
            list.add(profileOf(id));
        }
        TIMManager.post(() -> cb.onSuccess(list));
    }

    TIMUserProfile profileOf(String id) {
        TIMUserProfile profile = profiles.get(id);
        // Unknown users get a profile named by their identifier; the real SDK fetches it.
        return profile != null ? profile : new TIMUserProfile(id, id, "");
    }
}
