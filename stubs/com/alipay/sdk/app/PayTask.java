/*
 * Stand-in for the Alipay SDK's PayTask (served, but it hands payments to a payment service that can't pay here):
 * nothing is paid; payV2 answers resultStatus "6001" (user cancelled) unless a test called setResultForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> testResult;

    /** Test hook only: the result payV2 returns from now on (null: back to "6001"). */
    public static void setResultForTest(Map<String, String> result) {
        testResult = result;
    }

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showLoading are ignored here, unlike the real SDK.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (testResult != null) {
            return new HashMap<>(testResult);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
