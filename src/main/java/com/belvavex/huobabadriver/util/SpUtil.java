package com.belvavex.huobabadriver.util;

/**
 * Static readers of values stored through PreferenceUtils, one per key; the key strings must match
 * those used when writing.
 */
public class SpUtil {

    public static String token() {
        return PreferenceUtils.getString("token");
    }

    public static String uid() {
        return PreferenceUtils.getString("uid");
    }

    public static String unick() {
        return PreferenceUtils.getString("unick");
    }

    public static int type() {
        return PreferenceUtils.getInt("type");
    }

    public static int rob_order() {
        return PreferenceUtils.getInt("rob_order");
    }

    public static String phone() {
        return PreferenceUtils.getString("phone");
    }

    public static boolean isExit() {
        return PreferenceUtils.getBoolean("isExit");
    }

    public static String orderId() {
        return PreferenceUtils.getString("orderId");
    }

    public static String orderId2() {
        return PreferenceUtils.getString("orderId2");
    }

    public static boolean guide() {
        return PreferenceUtils.getBoolean("guide");
    }

    public static String lat() {
        return PreferenceUtils.getString("latitude");
    }

    public static String lon() {
        return PreferenceUtils.getString("longitude");
    }
    /**
     * Read by PushUtil as a string that may hold several "HH:mm" times; matching is by substring.
     */
    public static String rpTime() {
        return PreferenceUtils.getString("intRPTime");
    }
    public static String rpStatus() {
        return PreferenceUtils.getString("rpStatus");
    }
    public static String rpID() {
        return PreferenceUtils.getString("rpId");
    }
}
