/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (served, but it hands payments to a payment service that can't
 * pay here): there is no WeChat here, so sendReq hands nothing on, pays nothing and returns false, unless a test
 * called setSendReqResultForTest(true).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    private static boolean sendReqResult;

    /** Test hook only: what sendReq returns from now on (false unless a test sets it). */
    public static void setSendReqResultForTest(boolean result) {
        sendReqResult = result;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // Ignores appId and checkSignature, which the SDK keeps for its requests.
        return req -> sendReqResult;
    }
}
