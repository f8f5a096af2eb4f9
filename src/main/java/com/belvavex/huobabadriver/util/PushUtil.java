/*
 * Turns incoming instant-messaging messages into system notifications, sounds and EventBus events
 * for the driver app. The single eager instance registers itself with MessageEvent when it is
 * constructed, and update passes each non-null TIMMessage from that source to PushNotify.
 * PushNotify keeps only group and one-to-one messages from others, then matches the message
 * summary against fixed phrases. Each matched case may call MainActivity.Notice, post a
 * notification built by createNotification, and post an EventMessage code, often after a Handler
 * delay. createNotification shares state across calls: it raises the static badge counter pushNum,
 * plays a raw sound through playFromRawFile and, on Android O and later, registers the channel it
 * uses.
 */
package com.belvavex.huobabadriver.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.fragment.HomeFragment;
import com.belvavex.huobabadriver.model.CustomMessage;
import com.belvavex.huobabadriver.model.Message;
import com.belvavex.huobabadriver.model.MessageFactory;
import com.belvavex.huobabadriver.ui.ChatActivity;
import com.belvavex.huobabadriver.ui.MainActivity;

import java.io.IOException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

public class PushUtil implements Observer {

    private static final String TAG = PushUtil.class.getSimpleName();
    /**
     * Built when the class initialises, so the observer registration in the constructor happens
     * once, the first time the class is used.
     */
    private static PushUtil instance = new PushUtil();
    /**
     * Assigned in PushNotify before any createNotification call. createNotification uses it on
     * Android O and later, so it must be set first.
     */
    NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
    /**
     * A notify call with an ID already on screen replaces that notification. New-order and cancel
     * notices share pushId_1, and the other cases share pushId_3.
     */
    private final int pushId_1 = 1;
    private final int pushId_2 = 2;
    private final int pushId_3 = 3;
    public static final String PRIMARY_CHANNEL = "default";
    public static final String PRIMARY_CHANNEL1 = "cancel_default";
    private boolean isDispatch = false;
    NotificationChannel chan1 = null;
    MediaPlayer player = null;
    /**
     * Static badge count shown through setNumber. It is pre-incremented by each createNotification
     * call and returned to 0 only by resetPushNum.
     */
    private static int pushNum = 0;

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    private void setIsDispatch(boolean isDispatch) {
        this.isDispatch = isDispatch;
    }

    public static PushUtil getInstance() {
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void PushNotify(TIMMessage message) {
        if (message == null) {
            return;
        }
        //只处理群聊和单聊中他人发来的消息
        if (message != null && (message.getConversation().getType() == TIMConversationType.Group || message.getConversation().getType() == TIMConversationType.C2C) && !message.isSelf()) {
            //判断消息接收选项
            if (message.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
                // Messages whose receive option is ReceiveNotNotify produce nothing, not even
                // events.
                return;
            }
            //判断消息类型
            Message msg = MessageFactory.getMessage(message);
            // Custom messages are handled elsewhere, so they never produce a notification here.
            if (msg instanceof CustomMessage) {
                return;
            }
            if (msg == null) {
                return;
            }
            String sender = msg.getSender();
            String contentStr = msg.getSummary();
            Log.e(TAG, "recv msg " + contentStr + "  sender:" + sender);
            // The manager is fetched again on each message so that createNotification below finds
            // the field set.
            mNotificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The branches are tested in order and the first match wins. A summary containing both
            // the new-order phrase and the cancel word therefore takes this branch, not the cancel
            // branch.
            if (contentStr.contains("您有新订单")) {
                // New-order messages are dropped silently unless HomeFragment.mRobOrder is exactly
                // 2.
                if (HomeFragment.mRobOrder != 2) {
                    return;
                }
                if (sender.equals("ServiceAccount")) {
                    MainActivity.Notice(1);
                    Notification.Builder mBuilder = createNotification(contentStr, R.raw.new_order);
                    mNotificationManager.notify(pushId_1, mBuilder.build());
                    // new Handler() binds to the calling thread's Looper, so this path needs a
                    // thread that has one. The code 2 event follows the notification after 800 ms.
                    new Handler().postDelayed(() -> {
                        EventMessage ms = new EventMessage(2, "");
                        EventBus.getDefault().post(ms);
                    }, 800);

                }
            } else if (contentStr.contains("订单") && contentStr.contains("取消")) {
                // Here MainActivity.Notice and the delayed code -1 event run for any sender. Only
                // the notification itself requires the ServiceAccount sender.
                MainActivity.Notice(1);
                //取消订单
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventMessage ms = new EventMessage(-1, "");
                        EventBus.getDefault().post(ms);
                    }
                }, 1000);
                if (sender.equals("ServiceAccount")) {
                    Notification.Builder mBuilder = createNotification(contentStr, R.raw.cancel);
                    mNotificationManager.notify(pushId_1, mBuilder.build());
                }
            } else if (contentStr.equals("用户已同意接单")) {
                if (sender.equals("ServiceAccount")) {
                    MainActivity.Notice(2);
                    Notification.Builder mBuilder = createNotification(contentStr, 0);
                    mNotificationManager.notify(pushId_3, mBuilder.build());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventMessage ms = new EventMessage(-1, "");
                            EventBus.getDefault().post(ms);
                        }
                    }, 500);

                }
            } else if (contentStr.equals("已为您自助抢单") || contentStr.contains("订单已失效") || contentStr.equals("抢单已超时，开始为您匹配新订单") ||contentStr.equals("抢单已失效")) {
                LogUtil.e("推送 :  " + contentStr);
                // Any of the four phrases leads to the same handling: Notice(1), a code 3 event
                // after 1000 ms, and a notification under pushId_3.
                if (sender.equals("ServiceAccount")) {
                    MainActivity.Notice(1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventMessage ms = new EventMessage(3, "");
                            EventBus.getDefault().post(ms);
                        }
                    }, 1000);
                    Notification.Builder mBuilder = createNotification(contentStr, 0);
                    mNotificationManager.notify(pushId_3, mBuilder.build());
                }
            } else if (contentStr.contains("整点红包开抢")) {
                LogUtil.e("---" + SpUtil.uid());
                LogUtil.e("---" + SpUtil.rpTime());
                // Both a stored uid and a stored time list are needed. Without either, the message
                // is dropped.
                if (TextUtils.isEmpty(SpUtil.uid()) || TextUtils.isEmpty(SpUtil.rpTime())) {
                    return;
                }
                // Fires only when the stored time text contains the current HH:mm from either
                // TimeUtil helper. For example, a stored value of 10:00,14:00 matches when a
                // helper yields 14:00. This branch has no sender check.
                if (SpUtil.rpTime().contains(TimeUtil.getCurrentTime("HH:mm")) || SpUtil.rpTime().contains(TimeUtil.getCurrentTime2("HH:mm"))) {
                    // Unlike the other branches, this event is posted at once, with no delay.
                    EventMessage ms = new EventMessage(102, "");
                    EventBus.getDefault().post(ms);
                    Notification.Builder mBuilder = createNotification(contentStr, 0);
                    mNotificationManager.notify(pushId_3, mBuilder.build());
                }

            } else if (contentStr.contains("用户已支付票据费") || contentStr.contains("已支付运费")) {
                if (sender.equals("ServiceAccount")) {
                    Notification.Builder mBuilder = createNotification(contentStr, 0);
                    mNotificationManager.notify(pushId_3, mBuilder.build());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventMessage ms = new EventMessage(113, "");
                            EventBus.getDefault().post(ms);
                            // Both codes are posted from the same delayed runnable, 113 first and
                            // then 115.
                            EventMessage ms2 = new EventMessage(115, "");
                            EventBus.getDefault().post(ms2);
                        }
                    }, 500);

                }
            } else if (contentStr.contains("公告")) {
                if (sender.equals("ServiceAccount")) {
                    Notification.Builder mBuilder = createNotification(contentStr, 0);
                    mNotificationManager.notify(pushId_3, mBuilder.build());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The full summary travels as the event payload. contentStr is
                            // captured because it is effectively final.
                            EventMessage ms = new EventMessage(108, contentStr);
                            EventBus.getDefault().post(ms);
                        }
                    }, 500);

                }
            } else {
                // Any exception from the profile lookups is printed, and no notification is shown
                // for that message.
                try {
                    if (sender.equals("ServiceAccount")) {
                        Intent resultIntent = new Intent(MyApplication.getContext(), ChatActivity.class);
                        resultIntent.putExtra("identify", msg.getMessage().getSenderProfile().getIdentifier());
                        resultIntent.putExtra("nickname", msg.getMessage().getSenderProfile().getNickName());
                        resultIntent.putExtra("type", TIMConversationType.C2C);
                        // SINGLE_TOP with CLEAR_TOP reuses an existing ChatActivity and closes the
                        // activities above it instead of stacking a new one.
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // With request code 0 and FLAG_UPDATE_CURRENT, each new intent overwrites
                        // the extras of the previous pending one. The last sender is the one that
                        // gets opened.
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(MyApplication.getContext(), 0,
                                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        Notification.Builder mBuilder = createNotification(contentStr, 0);
                        // Tapping the notification opens the chat with the sender.
                        mBuilder.setContentIntent(resultPendingIntent);
                        mNotificationManager.notify(pushId_3, mBuilder.build());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void resetPushNum() {
        pushNum = 0;
    }

    //取消所有通知
    public void reset() {
        // A local manager is used here, so reset works even before any message has set the field.
        NotificationManager mNotificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(pushId_1);
        mNotificationManager.cancel(pushId_2);
        mNotificationManager.cancel(pushId_3);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void update(Observable o, Object arg) {
        //新消息
        if (o instanceof MessageEvent) {
            // The cast assumes MessageEvent always passes a TIMMessage. Any other type would throw
            // ClassCastException.
            TIMMessage message = (TIMMessage) arg;
            if (message != null) {
                PushNotify(message);
            }
        }
    }

    /**
     * 删除没有显示通知的通道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void deleteNoNumberNotification(NotificationManager nm, String ownerChannelId) {
        List<NotificationChannel> nmcs = nm.getNotificationChannels();
        // When there are fewer than five channels, none are touched. Otherwise every channel
        // except ownerChannelId that has no active notification is deleted.
        if (nmcs == null || nmcs.size() == 0 || nmcs.size() < 5) {
            return;
        }
        for (NotificationChannel nc : nmcs) {
            if (nc.getId() != null && !nc.getId().equals(ownerChannelId)) {
                // A null channel ID is skipped above, so the -1 invalid-input result cannot occur
                // here. Only a real count of 0 leads to deletion.
                int notificationNumbers = getNotificationNumbers(nm, nc.getId());
                Log.i(TAG, "notificationNumbers: " + notificationNumbers + " channelId:" + nc.getId());
                if (notificationNumbers == 0) {
                    Log.i(TAG, "deleteNoNumberNotification: " + nc.getId());
                    nm.deleteNotificationChannel(nc.getId());
                }
            }
        }
    }

    /**
     * 获取消息通道内所有显示的通知数量，参数无效时返回-1
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static int getNotificationNumbers(NotificationManager nm, String channelId) {
        if (nm != null && !TextUtils.isEmpty(channelId)) {
            // Counts the app's currently shown notifications whose channel ID equals channelId.
            StatusBarNotification[] bns = nm.getActiveNotifications();
            int num = 0;
            for (StatusBarNotification sbn : bns) {
                Notification notification = sbn.getNotification();
                if (notification != null && channelId.equals(notification.getChannelId())) {
                    num++;
                }
            }
            return num;
        }
        return -1;
    }

    private Notification.Builder createNotification(String contentStr, int resId) {
        // pushNum is incremented before use, so the first notification after a reset shows a badge
        // of 1.
        Notification.Builder mBuilder = new Notification.Builder(MyApplication.getContext())
                .setAutoCancel(true)//设置可以清除
                .setNumber(++pushNum)//角标
                .setContentTitle("货叭叭司机端")
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentText(contentStr)
                .setSmallIcon(R.drawable.icon);
        // The sound plays as soon as the builder is made, before the caller posts the
        // notification.
        playFromRawFile(MyApplication.getContext(), resId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Every notification uses the same channel ID. The channel's sound is set to null, so
            // the audible cue comes only from playFromRawFile.
            NotificationChannel notificationChannel = new NotificationChannel("channel_id", "app_msg", NotificationManager.IMPORTANCE_DEFAULT);
            //是否绕过请勿打扰模式
            notificationChannel.canBypassDnd();
            //桌面launcher消息角标
            notificationChannel.canShowBadge();
            //闪光
            notificationChannel.enableLights(true);
            //震动
            notificationChannel.enableVibration(true);
            //设置可绕过 请勿打扰模式
            notificationChannel.setBypassDnd(true);
            //锁屏显示通知
            notificationChannel.setLockscreenVisibility(-100);
            //设置灯光红色
            notificationChannel.setLightColor(Color.RED);
            //获取系统通知响铃声音配置
            notificationChannel.getAudioAttributes();
            //设置震动
            notificationChannel.setVibrationPattern(new long[]{100, 200, 100});
            //通道不带声音
            notificationChannel.setSound(null, null);
            //是否会闪光
            notificationChannel.shouldShowLights();
            mNotificationManager.createNotificationChannel(notificationChannel);
            // On Android O and later, the builder must name a created channel for the notification
            // to be shown.
            mBuilder.setChannelId("channel_id");
        }
        return mBuilder;
    }

    private void playFromRawFile(Context context, int rawResId) {
        try {
            // A new player replaces the field every call; each one is released once its sound has
            // played, or here when it cannot play.
            player = new MediaPlayer();
            // The descriptor is opened per call and closed in the finally block once the data
            // source has been set.
            final AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawResId);
            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                if (!player.isPlaying()) {
                    // The completion listener frees the player after a full playback. Without it,
                    // each notification would leave a player holding resources.
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.prepare();
                    player.start();
                }
            } catch (final IOException e) {
                player.release();
                player = null;
            } finally {
                afd.close();
            }
        } catch (Exception e) {
            // Failures outside the IOException path, such as opening the resource, are caught
            // here, and any player already made is released.
            if (player != null) {
                player.release();
            }
            e.printStackTrace();
        }
    }
}
