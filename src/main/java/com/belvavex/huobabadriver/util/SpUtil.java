/*
 * Static shortcuts that read stored user, order, location and red-packet values through
 * PreferenceUtils, each under its Constant key. Nothing is cached or written here, so every call
 * reads the current stored value again.
 */
package com.belvavex.huobabadriver.util;

public class SpUtil {

    public static String token() {
        return PreferenceUtils.getString(Constant.TOKEN);
    }

    public static String uid() {
        return PreferenceUtils.getString(Constant.UID);
    }

    public static String unick() {
        return PreferenceUtils.getString(Constant.UNICK);
    }

    /**
     * Read as int, unlike the string getters, so callers compare it numerically.
     */
    public static int type() {
        return PreferenceUtils.getInt(Constant.TYPE);
    }

    public static int rob_order() {
        return PreferenceUtils.getInt(Constant.ROB_ORDER);
    }

    public static String phone() {
        return PreferenceUtils.getString(Constant.PHONE);
    }

    public static boolean isExit() {
        return PreferenceUtils.getBoolean(Constant.IS_EXIT);
    }

    public static String orderId() {
        return PreferenceUtils.getString(Constant.ORDERID);
    }

    public static String orderId2() {
        return PreferenceUtils.getString(Constant.ORDERID2);
    }

    public static boolean guide() {
        return PreferenceUtils.getBoolean(Constant.GUIDE);
    }

    public static String lat() {
        return PreferenceUtils.getString(Constant.LATITUDE);
    }

    public static String lon() {
        return PreferenceUtils.getString(Constant.LONGITUDE);
    }
    /**
     * PushUtil reads this value on hourly red-packet messages and treats it as text that should
     * contain the current HH:mm.
     */
    public static String rpTime() {
        return PreferenceUtils.getString(Constant.INTRP_TIME);
    }
    public static String rpStatus() {
        return PreferenceUtils.getString(Constant.RP_STATUS);
    }
    public static String rpID() {
        return PreferenceUtils.getString(Constant.RP_ID);
    }
}
