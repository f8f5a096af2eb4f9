/*
 * Provides a base screen for the app's activities. onCreate loads a shared title-bar layout, looks
 * up its views and wires the back and right-side buttons, then registers with EventBus and the
 * application's activity list; onDestroy undoes both registrations. Subclasses call addContentView
 * to inflate their own layout into the content frame, after which ButterKnife binding and the
 * subclass's bindView run. Requests go out through doAtyPost, doAtyToken or doAtyFile, and each
 * reply reaches Response, which sorts it by status and data type into the overridable onNet*
 * callbacks. The class also reacts to forced-offline notices from the Tencent IM manager, hides
 * the soft keyboard on taps outside a focused EditText, and opens dialog screens for some EventBus
 * message types.
 */
package com.belvavex.huobabadriver.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.OfflineDialog;
import com.belvavex.huobabadriver.http.OkHttpUtil;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.belvavex.huobabadriver.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//带标题栏的基础Activity：子类通过addContentView()添加布局，在bindView()中初始化控件，网络结果通过onNet*()方法回调
public abstract class CommonActivity extends AppCompatActivity implements DialogLisenterBack {

    /**
     * Assigned in init(), so it is null until onCreate has run; addContentView must not be called
     * before that.
     */
    private FrameLayout flContent;//内容的容器
    private RelativeLayout rlTitle;//标题栏根布局，用来设置颜色
    private LinearLayout llBack;//返回布局
    private TextView tvTitle;//标题内容
    private LayoutInflater inflater;//布局加载器

    private LinearLayout flMore;//右边按钮的布局
    private TextView tvMore;//右边按钮
    private ImageView ivMore;//右边按钮
    private Activity mActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // setContentView must come before init(), because init looks up the title bar views by id
        // in this layout and would get null for each of them otherwise.
        setContentView(R.layout.common_title);
        mActivity = this;
        MyApplication.getInstance().addActivity(this);
        // init must run before addLienter, which sets a listener on flMore and would fail on a
        // null field.
        init();
        addLienter();
    }

    //重写这个方法，修改屏幕固定
    @Override
    protected void onResume() {
        super.onResume();
        // Only a landscape configuration is switched; a screen already in portrait keeps its
        // requested orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Called on every resume, so each screen that comes to the front installs a status
        // listener bound to itself.
        setAccountListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes onCreate's registrations, so a closed screen hears no more events and is freed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MyApplication.getInstance().removeActivity(this);
    }

    //初始化各种布局
    private void init() {
        flContent = (FrameLayout) findViewById(R.id.fl_content);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        llBack = (LinearLayout) findViewById(R.id.fl_back);

        flMore = (LinearLayout) findViewById(R.id.fl_more);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMore = (TextView) findViewById(R.id.tv_more);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        inflater = LayoutInflater.from(this);
    }


    //添加内容布局
    public void addContentView(int layoutID) {
        // Clearing first means a second call swaps the layout rather than stacking a new one on
        // top.
        flContent.removeAllViews();
        // Inflated with a null parent, so the root element's layout_* attributes from the XML are
        // not applied when it is added to the frame.
        View view = inflater.inflate(layoutID, null);
        flContent.addView(view);
        // Binding happens only after the view is in the hierarchy, so the annotated fields are
        // found; bindView then runs with those fields already filled.
        ButterKnife.bind(this);//初始化注解绑定
        bindView();//注解绑定后用于处理设置一些基本属性
    }

    //设置标题
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    //设置右边的功能(图片）
    public void setDefineDrawable(int id) {
        // Shows the image and hides the text, so only one kind of right-side button is visible;
        // setDefineText does the reverse.
        ivMore.setBackgroundResource(id);
        ivMore.setVisibility(View.VISIBLE);
        tvMore.setVisibility(View.GONE);
    }

    //是否显示右边的图片
    public void setDefineDrawableVisibility(boolean flag) {
        if (flag) {
            ivMore.setVisibility(View.VISIBLE);
        } else {
            ivMore.setVisibility(View.GONE);
        }
    }

    //是否显示右边的文字
    public void setDefineTextVisibility(boolean flag) {
        if (flag) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }
    }

    //设置右边的功能(文字）
    public void setDefineText(String text) {
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText(text);
        ivMore.setVisibility(View.GONE);
    }

    //设置标题的颜色
    public void setTitleLayoutColor(int color) {
        // The argument is a resource id, not a color value, because it goes to
        // setBackgroundResource.
        rlTitle.setBackgroundResource(color);
    }

    //是否显示标题栏
    public void setTitleLayoutVisiable(boolean flag) {
        // Only hides: passing true does not bring back a title bar that was hidden before.
        if (!flag) {
            rlTitle.setVisibility(View.GONE);
        }
    }

    //是否显示返回按钮
    public void setBackBtnVisiable(boolean flag) {
        // Like the title bar, this only hides; true leaves a hidden back button hidden.
        if (!flag) {
            llBack.setVisibility(View.GONE);
        }
    }

    //设置是否显示右边功能布局
    public void setRightVisiable(boolean flag) {
        if (!flag) {
            flMore.setVisibility(View.GONE);
        } else {
            flMore.setVisibility(View.VISIBLE);
        }
    }

    //设置是否显示右边功能布局的内容
    public void setRightVisiableAll(boolean flag) {
        // Unlike setRightVisiable, true also makes both the text and the image inside the frame
        // visible.
        if (!flag) {
            flMore.setVisibility(View.GONE);
        } else {
            flMore.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.VISIBLE);
        }
    }

    //设置一些基础的监听
    private void addLienter() {
        //返回方法
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen only; other activities on the stack stay open.
                finish();
            }
        });
        //右边功能
        flMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subclasses override onDefineLisenter to react to the tap; the base version does
                // nothing.
                onDefineLisenter();
            }
        });
    }

    //右边按钮点击事件
    public void onDefineLisenter() {

    }


    //初始化控件
    public abstract void bindView();


    //请求数据
    public abstract void doGetDate();

    //返回完成后的事务处理-api失败了
    public void onNetError(int status, String url) {

    }


    //网络监听JSONObject-响应成功
    public void onNetJSONObject(JSONObject dataJson, String url) {

    }

    //网络监听JsonArrayData-响应成功
    public void onNetJSONArray(JSONArray dataJson, String url) {

    }

    //网络监听String-响应成功
    public void onNetString(int status, String url) {

    }


    //监听网络
    public void onNetwork(String status) {

    }

    //退出页面
    @Override
    public void okLisenger(String type, String value) {
        // Every type is currently a no-op, including "20".
        switch (type) {
            case "20":
                break;
            default:

                break;
        }
    }

    //账号在别处登录的检测，
    public void setAccountListener() {
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                LogUtil.e("腾讯云", "被踢下线");
                // The dialog is shown only while a uid is still stored; the cleanup below runs
                // either way.
                if (!TextUtils.isEmpty(SpUtil.uid())) {
                    OfflineDialog offlineDialog = new OfflineDialog(CommonActivity.this, CommonActivity.this);
                    offlineDialog.setCanceledOnTouchOutside(false);
                    offlineDialog.setCancelable(false);
                    offlineDialog.show();
                }
                // Stored login fields and the current order keys are reset to empty strings, with
                // rob_order set to 0 and isExit to false.
                MyApplication.cleanInfo();
                PreferenceUtils.putString("uid", "");
                PreferenceUtils.putString("token", "");
                PreferenceUtils.putString("phone", "");
                PreferenceUtils.putInt("rob_order", 0);//抢单状态
                PreferenceUtils.putBoolean("isExit", false);
                PreferenceUtils.putString("orderId", "");//正在执行的订单id
                PreferenceUtils.putString("orderId2", "");//正在执行的订单Id2
                PreferenceUtils.putString("type", "");//正在执行的订单类型
            }

            @Override
            public void onUserSigExpired() {

            }
        });
    }


    //uid 请求
    public void doAtyPost(final String actionType, String data) {
        // A new UUID is made for each request and passed both to the body encryption and to the
        // decryption of the reply, and is also sent as the uuid header; the callbacks capture it
        // for that.
        String uuid = OkHttpUtil.getUUID();
        // Requests whose URL ends in user/taskUpUserLonLat or order/addPath skip this logging and,
        // in onError, the failure toast.
        if (!actionType.endsWith("user/taskUpUserLonLat") && !actionType.endsWith("order/addPath")) {
            LogUtil.e("UUID:" + uuid + "数据 :" + data);
            LogUtil.e("SpUtil.uid():" + SpUtil.uid());
            LogUtil.e("链接:" + actionType);
        }
        OkHttpUtils
                .postString()
                .url(actionType)
                .content(OkHttpUtil.DynamicUrlParamEncry(data, uuid))
                .addHeader("uuid", uuid)
                .addHeader("uid", SpUtil.uid())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Unlike doAtyToken and doAtyFile, a failure here does not call
                        // onNetError, so subclasses get no callback when a uid request fails.
                        if (!actionType.endsWith("user/taskUpUserLonLat") && !actionType.endsWith("order/addPath")) {
                            ToastUtil.show(CommonActivity.this, "连接服务器失败，请稍后重试!");
                        }
                        LogUtil.e("doAtyPost错误返回数据:" + request.body().toString());
                        LogUtil.e("  e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {
                        // The reply is decrypted with the same uuid; an empty result is dropped
                        // without calling Response or onNetError.
                        if (!TextUtils.isEmpty(OkHttpUtil.DynamicUrlParamDecryption(s, uuid))) {
                            if (!actionType.endsWith("user/taskUpUserLonLat") && !actionType.endsWith("order/addPath")) {
                                LogUtil.e("doAtyPost解密后数据：" + OkHttpUtil.DynamicUrlParamDecryption(s, uuid));
                            }
                            if (actionType.endsWith("order/addPath")) {
                                LogUtil.e("上传历史轨迹成功");
                            }
                            Response(OkHttpUtil.DynamicUrlParamDecryption(s, uuid), actionType);
                        }

                    }
                });
    }


    public void doAtyToken(final String actionType, String data) {
        // Same flow as doAtyPost, except that every request is logged, the token header is sent
        // instead of uid, and a transport failure reaches onNetError with status 0.
        String uuid = OkHttpUtil.getUUID();
        LogUtil.e("UUID:" + uuid + "数据 :" + data);

        OkHttpUtils
                .postString()
                .url(actionType)
                .content(OkHttpUtil.DynamicUrlParamEncry(data, uuid))
                .addHeader("uuid", uuid)
                .addHeader("token", SpUtil.token())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LogUtil.e("错误返回数据:" + request.body().toString() + "  e:" + e.getMessage());
                        onNetError(0, actionType);

                    }

                    @Override
                    public void onResponse(String s) {
                        if (!TextUtils.isEmpty(OkHttpUtil.DynamicUrlParamDecryption(s, uuid))) {
                            LogUtil.e(" 解密后数据：" + OkHttpUtil.DynamicUrlParamDecryption(s, uuid));
                            Response(OkHttpUtil.DynamicUrlParamDecryption(s, uuid), actionType);
                        }

                    }
                });
    }


    public void doAtyFile(final String actionType, File file) {

        // Sends a multipart form with no uuid, uid or token header, and the reply goes to Response
        // as it arrives, without decryption.
        OkHttpUtils
                .post()
                .url(actionType)
                .addFile("uploadFile", (int) (Math.random() * 9000.0) + 1000 + ".jpg", file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LogUtil.e("错误数据 e:" + e.getMessage());
                        onNetError(0, actionType);
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("接收到数据：" + s);
                        Response(s, actionType);
                    }
                });
    }


    /**
     * Parses a server reply of the form {"status":..,"info":..,"data":..}. Any status other than
     * 200 shows a toast (with exceptions by URL and code) and then goes only to onNetError. A 200
     * reply with a "data" object goes to onNetJSONObject, an array goes to onNetJSONArray, and a
     * reply without "data" goes to onNetString. A 200 reply whose "data" is neither object nor
     * array, such as a string or null, reaches no callback at all. A reply that is no such JSON,
     * or has no "status", goes to onNetError with status 0.
     */
    public void Response(String s, String url) {
        try {
            JSONObject json = new JSONObject(s);
            // getInt throws JSONException if "status" is missing, so such a reply goes to onNetError
            // through the catch below.
            int status = json.getInt("status");
            // info stays empty when the reply has no info field, and that empty text is what any
            // toast below shows.
            String info = "";
            if (json.has("info")) {
                info = json.getString("info");
            }
            if (!(status == 200)) {
                if (url.endsWith("order/agreeOrRefuseOrder") && status == 10067) {//该状态码的提示显示更长时间
                    Toast toast = Toast.makeText(this, info, Toast.LENGTH_LONG);
                    // showMyToast shows the toast at 0 ms and cancels both the toast and its
                    // repeat timer at 5000 ms.
                    showMyToast(toast, 5000);
                } else if (!url.endsWith("user/taskUpUserLonLat") && !url.endsWith("order/addPath") && status != 10076) {
                    ToastUtil.showMessage(info);
                }

                onNetError(status, url);
                return;
            }


            if (json.has("data")) {
                Object object = json.get("data");
                if (object instanceof JSONObject) {
                    onNetJSONObject(json.getJSONObject("data"), url);
                } else if (object instanceof JSONArray) {
                    onNetJSONArray(json.getJSONArray("data"), url);
                }
            } else {
                onNetString(status, url);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure uses status 0, the same value doAtyToken and doAtyFile pass for
            // transport failures, so onNetError cannot tell them apart.
            onNetError(0, url);
        }
    }

    //点击空白区域进行隐藏软键盘的操作
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial touch-down is checked, so moves and lifts within the same gesture don't
        // repeat the work.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = CommonActivity.this.getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        // The event is always passed on, so the tapped view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev);
    }


    private boolean isShouldHideKeyboard(View view, MotionEvent event) {
        // Returns true only when focus is on an EditText and the touch lies outside its rectangle;
        // with no focused view, or a focused view of another type, it returns false.
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // For an EditText at left 40, top 200, 300 wide and 60 tall, the inside is x 40..340
            // and y 200..260; a tap at (100, 300) is below it and gives true. Because the
            // comparisons are strict, a tap exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {

                return false;
            } else {

                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means there is no window to hide from, and nothing happens.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    //每5秒重复显示toast，cnt毫秒后取消
    public void showMyToast(final Toast toast, final int cnt) {
        // Two Timer threads are used: one shows the toast at 0 ms and every 5000 ms after, the
        // other cancels the toast and that timer once after cnt ms. For cnt 12000, the toast is
        // shown at 0, 5000 and 10000 ms before the cancel at 12000.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                toast.show();
            }
        }, 0, 5000);

        Timer cancelTimer = new Timer();
        cancelTimer.schedule(new TimerTask() {
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }

    //处理EventBus推送的消息，打开对应的弹窗页面
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPostingEvent(EventMessage event) {

        // The type checks are separate ifs, but the three types differ, so at most one branch runs
        // per event.
        if (event.getType() == 102) {
            Intent intent = new Intent(this, MyDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        if (event.getType() == 101) {
            Intent intent = new Intent(this, ChaiRePacketDialogActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }


        if (event.getType() == 108) {
            LogUtil.e("-----108 收到");

            try {

                String s = event.getMessage();

                // The message is read as 【title】content: the title is taken from between the
                // brackets, and the content is the text after the first 】 up to any second 】. For
                // example 【Notice】Road closed gives the title Notice and the content Road closed.
                String title = Utils.subString(s, "【", "】");

                // With no 】 in the message, split returns one element and [1] throws, which the
                // catch below absorbs, so no dialog opens.
                String content = s.split("】")[1];


                Intent intent = new Intent(this, NoticeDialogActivity2.class);
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);


            } catch (Exception e) {
                // Any failure while parsing or starting the screen is only printed, so a badly
                // formed message opens nothing.
                e.printStackTrace();
            }
        }

    }

}
