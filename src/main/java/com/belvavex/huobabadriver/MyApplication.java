/*
 * Sets up process-wide state when the app starts: onCreate initialises the messaging and sharing
 * libraries, turns off their debug logging and stores this instance statically. It also creates
 * the list that activities join through addActivity and leave through removeActivity, so they can
 * later be found or finished by simple class name. Static fields hold values shared across screens
 * (vid, level, image, balance, isQiangdan), and cleanInfo resets most of them.
 */
package com.belvavex.huobabadriver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.belvavex.huobabadriver.util.LogUtil;
import com.tencent.TIMManager;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    {
        // This instance initializer runs while the object is being constructed, before onCreate,
        // so the platform keys are registered before UMShareAPI.get is called.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //微信 appid appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
    private static MyApplication instance;
    public static Context context;
    private static int vid;
    private static int level;
    private static boolean isQiangdan;
    private static String image;
    private static double balance;

    @Override
    public void onCreate() {
        super.onCreate();
        TIMManager.getInstance().init(this);
        Foreground.init(this);
        instance = this;
        context = this;
        // The list only exists from this point on, so calling addActivity or any other list method
        // before onCreate would hit a null list.
        activities = new ArrayList<>();
        Config.DEBUG = false;
        LogUtil.ISLOG=false;
        QueuedWork.isUseThreadPool = false;
        UMShareAPI.get(this);

        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    public static MyApplication getInstance() {
        if (instance == null) {
        }
        return instance;
    }

    /**
     * Kept in registration order; add does not check for duplicates, and remove drops only the
     * first equal entry.
     */
    private List<Activity> activities;

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void extiApp() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * Returns the first registered activity whose simple class name matches, or null if none does.
     */
    public Activity getActivity(String simpleName) {
        for (Activity activity : activities) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Unlike getActivity, this finishes every matching activity, not just the first.
     */
    public void exitActivity(String simpleName) {
        for (Activity activity : activities) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
            }
        }
    }

    public void exitAppExcept(String simpleName) {
        for (Activity activity : activities) {
            if (!activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
            }
        }
    }

    /**
     * Only four fields are reset; isQiangdan and context keep their values.
     */
    public static void cleanInfo() {
        image = "";
        level = 0;
        vid = 0;
        balance = 0;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        MyApplication.context = context;
    }

    public static int getVid() {
        return vid;
    }

    public static void setVid(int vid) {
        MyApplication.vid = vid;
    }

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        MyApplication.level = level;
    }

    public static String getImage() {
        return image;
    }

    public static void setImage(String image) {
        MyApplication.image = image;
    }

    public static double getBalance() {
        return balance;
    }

    public static void setBalance(double balance) {
        MyApplication.balance = balance;
    }

    public static boolean isIsQiangdan() {
        return isQiangdan;
    }

    public static void setIsQiangdan(boolean isQiangdan) {
        MyApplication.isQiangdan = isQiangdan;
    }
}
