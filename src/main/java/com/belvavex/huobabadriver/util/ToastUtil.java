/*
 * Shows toast messages. The showMessage variants reuse one shared Toast, updated on the main
 * thread through a Handler and guarded by a lock. This lets a new message replace the visible one
 * instead of queueing behind it. The show methods instead create a fresh Toast with the given
 * context on the caller's thread.
 */
package com.belvavex.huobabadriver.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvavex.huobabadriver.MyApplication;

public class ToastUtil {
    /**
     * Bound to the main Looper, so showMessage can be called from any thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created on first use and then only updated, so repeated calls change the text and duration
     * of the same Toast.
     */
    private static Toast toast = null;
    private static Object synObj = new Object();

    public static void showMessage(final String msg) {
        showMessage(msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(final int msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessageShort(final String msg) {

        showMessage(msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(final CharSequence msg, final int len) {
        // A null or empty String is ignored without posting anything.
        if (msg == null || msg.equals("")) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(MyApplication.getInstance()
                                .getApplicationContext(), msg, len);
                    }
                    toast.show();
                }
            }
        });
    }

    /**
     * Takes a string resource ID for the text, with no empty check.
     */
    public static void showMessage(final int msg, final int len) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(MyApplication.getInstance()
                                .getApplicationContext(), msg, len);
                    }
                    toast.show();
                }
            }
        });
    }

    /**
     * Posts directly on the calling thread, so it must run on a thread with a Looper, usually the
     * main thread.
     */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
