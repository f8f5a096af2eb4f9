/* Stand-in for the Tencent IM SDK's TIMGroupReceiveMessageOpt (not served by any registry). */
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive, ReceiveNotNotify
}
