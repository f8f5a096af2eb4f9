/* Stand-in for the Tencent IM SDK's TIMConversationType (not served by any registry). */
package com.tencent;

public enum TIMConversationType {
    C2C, Group, System
}
