package com.belvavex.huobabadriver.util;

import android.util.Log;

/**
 * 日志管理
 */
public class LogUtil {
   
    /**
     * Public and mutable. Every method reads it on each call, so setting it false at runtime
     * silences all further output from this class.
     */
    public static boolean ISLOG = true;

    // 日志默认TAG
    public final static String ZBKCTAG = "TLFX";

    /**
     * 输出运行信息
     */
    public static void i(String msg) {
        // The tag-taking overload checks ISLOG again. A flag change between the two reads still
        // suppresses the message.
        if (ISLOG)
            i(ZBKCTAG, msg);
    }

    /***
     * 输出debug信息
     *
     * @param msg
     */
    public static void d(String msg) {
        if (ISLOG)
            d(ZBKCTAG, msg);
    }

    /***
     * 输出error信息
     */
    public static void e(String msg) {
        if (ISLOG)
            e(ZBKCTAG, msg);
    }

    /**
     * 输出运行信息
     *
     * @param msg
     * @param tr
     */
    public static void i(String msg, Throwable tr) {
        if (ISLOG)
            i(ZBKCTAG, msg, tr);
    }

    /***
     * 输出debug信息
     *
     * @param msg
     * @param tr
     */
    public static void d(String msg, Throwable tr) {
        if (ISLOG)
            d(ZBKCTAG, msg, tr);
    }

    /***
     * 输出error信息
     *
     * @param msg
     * @param tr
     */
    public static void e(String msg, Throwable tr) {
        if (ISLOG)
            e(ZBKCTAG, msg, tr);
    }

    /**
     * 输出运行信息
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (ISLOG)
            Log.i(tag, msg, tr);
    }

    /***
     * 输出error信息
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (ISLOG)
            Log.e(tag, msg, tr);
    }

    /***
     * 输出debug信息
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (ISLOG)
            Log.d(tag, msg, tr);
    }


    /**
     * 输出运行信息
     *
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        // A null throwable makes Log print only the message, without a stack trace.
        if (ISLOG)
            Log.i(tag, msg, null);
    }

    /***
     * 输出error信息
     *
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg) {
        if (ISLOG)
            Log.e(tag, msg, null);
    }

    /***
     * 输出debug信息
     *
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg) {
        if (ISLOG)
            Log.d(tag, msg, null);
    }
}
