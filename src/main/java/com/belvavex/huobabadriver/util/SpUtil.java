package com.belvavex.huobabadriver.util;

/**
 * Static readers of values stored through PreferenceUtils, one per key; the key strings must match
 * those used when writing.
 */
public class SpUtil {

    public static String token() {
        String token = PreferenceUtils.getString("token");
        return token;
    }

    public static String uid() {
        String uid = PreferenceUtils.getString("uid");
        return uid;
    }

    public static String unick() {
        String name = PreferenceUtils.getString("unick");
        return name;
    }

    public static int type() {
        int name = PreferenceUtils.getInt("type");
        return name;
    }

    public static int rob_order() {
        int name = PreferenceUtils.getInt("rob_order");
        return name;
    }

    public static String phone() {
        String name = PreferenceUtils.getString("phone");
        return name;
    }

    public static boolean isExit() {
        boolean ye = PreferenceUtils.getBoolean("isExit");
        return ye;
    }

    public static String orderId() {
        String ye = PreferenceUtils.getString("orderId");
        return ye;
    }

    public static String orderId2() {
        String ye = PreferenceUtils.getString("orderId2");
        return ye;
    }

    public static boolean guide() {
        boolean ye = PreferenceUtils.getBoolean("guide");
        return ye;
    }

    public static String lat() {
        String ye = PreferenceUtils.getString("latitude");
        return ye;
    }

    public static String lon() {
        String ye = PreferenceUtils.getString("longitude");
        return ye;
    }
    /**
     * Read by PushUtil as a string that may hold several "HH:mm" times; matching is by substring.
     */
    public static String rpTime() {
        String ye = PreferenceUtils.getString("intRPTime");
        return ye;
    }
    public static String rpStatus() {
        String ye = PreferenceUtils.getString("rpStatus");
        return ye;
    }
    public static String rpID() {
        String ye = PreferenceUtils.getString("rpId");
        return ye;
    }
}
