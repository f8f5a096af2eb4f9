/* Stand-in for the Tencent IM SDK's TIMGroupDetailInfo (not served by any registry). */
package com.tencent;

public class TIMGroupDetailInfo {
    private final String groupId;

    public TIMGroupDetailInfo(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
