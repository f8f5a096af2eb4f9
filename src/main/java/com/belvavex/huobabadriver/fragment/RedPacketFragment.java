/*
 * Shows a red-packet screen for a logged-in user: setData posts to the inviteFriendSYB endpoint,
 * and onFragmentJSONObject fills the hourly countdown, the daily split-packet panel, the promotion
 * totals and the marquee from the reply. Reloads happen in onResume, in onHiddenChanged when the
 * fragment is shown, on pull-to-refresh after a one-second delay, five seconds after the first
 * countdown ends, and after a split or withdraw reply. The fields everyDaySwitch, chaiStatus,
 * secondID, allPrice and helpChaiUrl hold values from the last reply and decide what onEventClick
 * does for the split and cash buttons. Share buttons store a title, description and link, then
 * open a bottom popup whose WEIXIN and WEIXIN_CIRCLE items share that link through the Umeng
 * ShareAction. initViewAndEvent must build both popups before any click arrives.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.sunfusheng.marqueeview.MarqueeView;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.dialog.CheckImageDialog;
import com.belvavex.huobabadriver.ui.ChaiRePacketDialogActivity;
import com.belvavex.huobabadriver.ui.HelpBredkActivity;
import com.belvavex.huobabadriver.ui.LuckyNumberActivity;
import com.belvavex.huobabadriver.ui.PopularizeRangActivity;
import com.belvavex.huobabadriver.ui.PopularizeResultActivity;
import com.belvavex.huobabadriver.ui.RedPacketResultActivity;
import com.belvavex.huobabadriver.ui.SelectActivity;
import com.belvavex.huobabadriver.util.AppUtils;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.TimeUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.belvavex.huobabadriver.view.CountView;
import com.belvavex.huobabadriver.view.VerticalSwipeRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮拆
 */

public class RedPacketFragment extends CommonFragment implements View.OnClickListener {
    @BindView(R.id.rl_login)
    ScrollView rl_login;
    @BindView(R.id.rl_notlogin)
    RelativeLayout rl_notlogin;
    /**
     * Pull-to-refresh container; initViewAndEvent attaches mRefreshListener, and both
     * initViewAndEvent and onResume show it or rl_notlogin depending on whether a uid is stored.
     */
    @BindView(R.id.refresh_layout)
    VerticalSwipeRefreshLayout refreshLayout;
    /**
     * Holds the QR image that initViewAndEvent generates from the share link; tapping it opens
     * checkImageDialog.
     */
    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @BindView(R.id.tv_guiguangliang)
    TextView tv_guiguangliang;
    @BindView(R.id.tv_guiguangqian)
    TextView tv_guiguangqian;
    @BindView(R.id.iv_tuiguangzhanji)
    ImageView iv_tuiguangzhanji;


    @BindView(R.id.iv_first)
    ImageView iv_first;
    @BindView(R.id.iv_second)
    ImageView iv_second;
    @BindView(R.id.iv_third)
    ImageView iv_third;
    @BindView(R.id.iv_reazhanji1)
    ImageView iv_reazhanji1;
    @BindView(R.id.iv_reazhanji2)
    ImageView iv_reazhanji2;
    @BindView(R.id.iv_tuiguang)
    ImageView iv_tuiguang;
    @BindView(R.id.iv_shouqi)
    ImageView iv_shouqi;
    @BindView(R.id.iv_bangchai)
    ImageView iv_bangchai;

    @BindView(R.id.tv_shareqiang)
    TextView tv_shareqiang;
    /**
     * Split-packet action button. Its selected state greys it out, and its text follows the
     * everyDay status. onEventClick branches on chaiStatus, not on this text.
     */
    @BindView(R.id.tv_sharebangchai)
    TextView tv_sharebangchai;
    @BindView(R.id.tv_sharezhuan)
    TextView tv_sharezhuan;

    @BindView(R.id.integral_tv)
    TextView integral_tv;
    @BindView(R.id.ll_first)
    LinearLayout ll_first;
    /**
     * Counts down to the next integralPointTime. When it finishes, its listener schedules setData
     * five seconds later so that the next target time is fetched.
     */
    @BindView(R.id.countview_first)
    CountView countview_first;
    /**
     * Counts down the residueTime value from the everyDay object, or 1000 when that key is absent.
     */
    @BindView(R.id.countview_second)
    CountView countview_second;

    @BindView(R.id.tv_havechai)
    TextView tv_havechai;
    @BindView(R.id.tv_remainchai)
    TextView tv_remainchai;
    @BindView(R.id.tv_cash)
    TextView tv_cash;

    /**
     * Scrolls the carouselData strings; it restarts with a fresh list only when the reply has a
     * non-empty array.
     */
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;

    //左上角跑马灯
    private List<CharSequence> list;

    /**
     * Copy of the reply's everyDaySwitch. Only "1" enables the split and cash buttons; null,
     * before any reply, counts as off.
     */
    private String everyDaySwitch;
    /**
     * Status code of the daily packet: "0" to "4" from the server, or "-1" set locally when the
     * switch is off. The button text and the click actions branch on it.
     */
    private String chaiStatus;
    /**
     * Total packet price from everyDay.price, passed to the dialog activity after a split. It
     * keeps its last value, or null, when the key is absent.
     */
    private Double allPrice;
    /**
     * id from pointTimeMap, sent as correlationId to LuckyNumberActivity.
     */
    private Integer firstID;
    /**
     * id of the daily packet, used as correlationId for the split and withdraw calls. It is 0 when
     * everyDay has no id, and 0 blocks both calls.
     */
    private Integer secondID;
    private String price;

    /**
     * Root view from onCreateView; shareUmeng anchors the bottom popup to it.
     */
    private View view;
    private Context mContext;


    /**
     * A button handler sets the three share fields just before shareUmeng, and onClick reads them
     * when the user picks a platform, so they always hold the last chosen share.
     */
    private String shareUrl;
    private String shareDescription;
    private String shareTitle;
    private PopupWindow mPopupWindow;

    /**
     * Rebuilt from the share fields each time a platform is picked in onClick.
     */
    UMWeb web;

    private String content;

    private Bitmap qrCodeBit;//二维码

    /**
     * Created once in initViewAndEvent with the host context; it can be cancelled by touching
     * outside it.
     */
    private CheckImageDialog checkImageDialog;
    /**
     * 拆分页面的分享
     */
    private String helpChaiUrl;


    /**
     * Tips popup shown under iv_first, iv_second or iv_third; the same instance is reused for all
     * three anchors.
     */
    private PopupWindow mTopMenuPopupWindow;


    /**
     * Caches the host activity as the context before any view is built, so initViewAndEvent and
     * the intents can use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    public static RedPacketFragment newInstance() {
        return new RedPacketFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_red_packet, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewAndEvent();
    }

    /**
     * Sets up refresh, both popups, the QR code and the login-dependent visibility. The popups
     * must exist before any click reaches shareUmeng or the tips buttons.
     */
    private void initViewAndEvent() {
        refreshLayout.setOnRefreshListener(mRefreshListener); // 下拉刷新
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light);
        list = new ArrayList<>();
        initTopPopupWindow();
        initBottomPopupWindow();
        // content is a relative path carrying the vid query. Joined to the base host, it forms the
        // link encoded in the QR image, the same link that tv_shareqiang and tv_sharezhuan share.
        content = "/h5/shareHref.html?vid=" + MyApplication.getVid();

        AppUtils.createQRcodeImage(iv_qrcode, "https://www.redpacket.example/app" + content);
        // Without a stored uid only the not-logged-in panel shows; onResume repeats this check and
        // also loads data when a uid exists.
        if (TextUtils.isEmpty(SpUtil.uid())) {
            rl_notlogin.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            rl_notlogin.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        checkImageDialog = new CheckImageDialog(mContext);
        checkImageDialog.setCanceledOnTouchOutside(true);

    }


    /**
     * Called when the fragment is shown or hidden through show/hide; data is reloaded only when it
     * becomes visible. Unlike onResume, this path posts without checking the uid.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setData();
        }

    }


    /**
     * Posts an empty JSON body to inviteFriendSYB; the reply comes back through
     * onFragmentJSONObject with that URL. Any exception while building the request is printed and
     * dropped.
     */
    private void setData() {
        try {
            JSONObject object = new JSONObject();
            doPost("https://www.redpacket.example/app/redPacket/inviteFriendSYB", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the server to withdraw the daily packet identified by secondID. Success arrives in
     * onFragmentString, which shows a toast and reloads.
     */
    private void withdrawredpacket() {
        try {
            JSONObject object = new JSONObject();
            object.put("correlationId", secondID);
            doPost("https://www.redpacket.example/app/redPacket/withDrawRedPacket", object.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches on the request URL: the inviteFriendSYB reply refreshes every panel, and the
     * excreteRedPacket reply opens the split result dialog. Keys are checked with has before they
     * are read, so a missing key falls back to a default or to the previous value instead of
     * throwing.
     */
    @Override
    public void onFragmentJSONObject(JSONObject object, String url) {
        super.onFragmentJSONObject(object, url);
        if (url.equals("https://www.redpacket.example/app/redPacket/inviteFriendSYB")) {
            try {
                if (object.has("pointTimeMap")) {
                    JSONObject jsonObject = object.getJSONObject("pointTimeMap");
                    if (jsonObject.has("integralPointTime")) {
                        String pointTime = jsonObject.getString("integralPointTime");
                        // integralPointTime is read as H:M:S. For "12:30:00", split gives
                        // ["12","30","00"], which are used below as hour, minute and second.
                        final String[] split = pointTime.split(":");

                        // isAdded guards getActivity, which returns null once the fragment is
                        // detached while the reply is still in flight.
                        if (isAdded()) {
                            String tips = String.format(getActivity().getResources().getString(R.string.time_tips), split[0], split[1]);
                            integral_tv.setText(tips);
                        }

                        // Stores the raw time string in preferences under intRPTime.
                        PreferenceUtils.putString("intRPTime", pointTime);//记录整点的时间
                        LogUtil.e("---dd" + SpUtil.rpTime());
                        Date date = new Date();
                        // Seconds from now until that time today, with a day offset of 0. For
                        // example, at 11:00:00 with a target of 12:30:00 the result is 5400.
                        int remainSecondsOneDay = TimeUtil.getRemainSecondsOneDay(0, date,
                                Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
                        // 今天的时间已过，取明天的
                        if (remainSecondsOneDay <= 0) {
                            // Zero or less means the time has already passed today, so the count
                            // is taken again with a day offset of 1, giving the seconds until
                            // tomorrow's occurrence.
                            remainSecondsOneDay = TimeUtil.getRemainSecondsOneDay(1, date,
                                    Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
                        }
                        countview_first.setTimills(remainSecondsOneDay);


                        // Each reply installs a new listener that replaces the previous one. When
                        // the count ends it waits five seconds, then reloads so that the server
                        // can return the next point time.
                        countview_first.setCountListener(new CountView.CountListener() {
                            @Override
                            public void onCount() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setData();
                                    }
                                }, 5000);
                            }
                        });

                    }
                    if (jsonObject.has("status")) {
                        jsonObject.getString("status");
                    }
                    // firstID keeps its previous value if id is absent.
                    if (jsonObject.has("id")) {
                        firstID = jsonObject.getInt("id");
                    }
                }

                // If everyDaySwitch is missing altogether, everyDaySwitch, chaiStatus and the
                // split panel keep whatever the previous reply set.
                if (object.has("everyDaySwitch")) { //判断总开关
                    everyDaySwitch = object.optString("everyDaySwitch");
                    if (everyDaySwitch.equals("1")) {
                        // With the switch on but no everyDay object, the button shows "not
                        // started" while chaiStatus keeps its previous value.
                        if (object.has("everyDay")) {
                            JSONObject jsonObject = object.getJSONObject("everyDay");
                            if (jsonObject.has("yet_separate_price")) {
                                // The getDouble result is appended to an empty string, so 3.5
                                // shows as "3.5" and 2 shows as "2.0".
                                tv_havechai.setText(jsonObject.getDouble("yet_separate_price") + "");  //已拆
                            } else {
                                tv_havechai.setText("0");
                            }

                            if (jsonObject.has("residue_price")) {
                                tv_remainchai.setText(jsonObject.getDouble("residue_price") + "");   //剩余
                            } else {
                                tv_remainchai.setText("0.0");
                            }
                            if (jsonObject.has("residueTime")) {
                                countview_second.setTimills(jsonObject.getLong("residueTime"));   //帮拆时间
                            } else {
                                countview_second.setTimills(1000);   //帮拆时间
                            }

                            if (jsonObject.has("status")) {
                                chaiStatus = jsonObject.getString("status");
                                // Statuses 0 and 1 leave the button active; 2, 3 and 4 grey it
                                // with setSelected(true). Any other code changes neither the text
                                // nor the state.
                                switch (chaiStatus) {
                                    case "0":      //待拆
                                        tv_sharebangchai.setSelected(false);
                                        tv_sharebangchai.setText("拆红包");
                                        break;
                                    case "1":       //待拆  分享帮拆
                                        tv_sharebangchai.setSelected(false);
                                        tv_sharebangchai.setText("分享帮拆");
                                        break;
                                    case "2":           //已拆 灰色
                                        tv_sharebangchai.setSelected(true);
                                        tv_sharebangchai.setText("已拆完");

                                        break;
                                    case "3":          //过期  灰色
                                        tv_sharebangchai.setSelected(true);
                                        tv_sharebangchai.setText("红包已失效");
                                        break;
                                    case "4":          //已提现
                                        tv_sharebangchai.setSelected(true);
                                        tv_sharebangchai.setText("已提现");
                                        break;
                                }
                            }
                            // A missing id sets secondID to 0, which makes the split and cash
                            // handlers refuse to post.
                            if (jsonObject.has("id")) {
                                secondID = jsonObject.getInt("id");
                            } else {
                                secondID = 0;
                            }
                            if (jsonObject.has("price")) {
                                allPrice = jsonObject.getDouble("price");
                            }
                        } else {
                            tv_sharebangchai.setSelected(true);
                            tv_sharebangchai.setText("活动尚未开始");
                        }

                    } else {
                        tv_sharebangchai.setSelected(true);
                        // "-1" marks the switch as off. The click handlers never reach their
                        // status switch in this state, because everyDaySwitch is not "1".
                        chaiStatus = "-1";
                        tv_sharebangchai.setText("活动尚未开始");
                    }
                }


                if (object.has("userCount")) {
                    // Missing totals fall back to "0个" and "0.0元", so numbers from an older reply
                    // are replaced rather than left on screen.
                    tv_guiguangliang.setText(object.getLong("userCount") + "个");
                } else {
                    tv_guiguangliang.setText("0个");
                }


                if (object.has("income")) {
                    tv_guiguangqian.setText(object.optString("income") + "元");
                } else {
                    tv_guiguangqian.setText("0.0元");
                }


                if (object.has("url")) {
                    // helpChaiUrl is the share link for the split page. It is passed to
                    // ChaiRePacketDialogActivity and used as the share URL when the status is 1.
                    helpChaiUrl = object.getString("url");  //拆红包的界面
                }


                if (object.has("carouselData")) {
                    JSONArray carouselData = object.optJSONArray("carouselData");
                    // An empty or missing array leaves the previous marquee content running.
                    if (carouselData != null && carouselData.length() > 0) {
                        // The list is cleared first so items do not pile up across refreshes. The
                        // org.json array is then serialized back to text and parsed by fastjson
                        // into plain strings.
                        list.clear();
                        // 把json字符串转成对象
                        List<String> data = JSON.parseArray(carouselData.toString(), String.class);
                        list.addAll(data);
                        marqueeView.startWithList(list);
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Reply to the split request; only a reply that contains price counts as a split. The
        // button switches to share mode, the dialog activity receives the share link, this split's
        // price and allPrice, and setData then reloads the real status.
        if (url.equals("https://www.redpacket.example/app/redPacket/excreteRedPacket")) {
            if (object.has("price")) {
                tv_sharebangchai.setSelected(false);
                tv_sharebangchai.setText("分享帮拆");
                try {
                    Intent intent = new Intent(mContext, ChaiRePacketDialogActivity.class);
                    intent.putExtra("shareUrl", helpChaiUrl);
                    intent.putExtra("price", object.getDouble("price"));
                    intent.putExtra("allPrice", allPrice);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setData();
            }
        }
    }

    /**
     * Handles replies that carry no JSON body. Only the withdraw URL is acted on, and it shows the
     * success toast whatever status is passed.
     */
    @Override
    public void onFragmentString(int status, String url) {
        super.onFragmentString(status, url);
        if (url.equals("https://www.redpacket.example/app/redPacket/withDrawRedPacket")) {
            ToastUtil.showMessageShort("提现成功！");
            setData();
        }
    }


    /**
     * Errors are passed to the base class only; no screen state is reset.
     */
    @Override
    public void onFragmentError(int status, String url) {
        super.onFragmentError(status, url);

    }

    /**
     * The uid is re-checked on every resume, so coming back from SelectActivity after a login
     * shows the panel and loads data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(SpUtil.uid())) {
            rl_notlogin.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            rl_notlogin.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            setData();
        }
    }


    /**
     * Waits one second, then calls setData and stops the spinner. The spinner is cleared right
     * after the post is sent, without waiting for the reply.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setData();
                    refreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
    };

    private CountView.CountListener firstCountTime = new CountView.CountListener() {
        @Override
        public void onCount() {
        }

    };

    private CountView.CountListener secondCountTime = new CountView.CountListener() {
        @Override
        public void onCount() {
        }

    };

    /**
     * Single handler for all bound clicks, dispatched by view id.
     */
    @OnClick({R.id.iv_bangchai, R.id.iv_qrcode, R.id.tv_shareqiang, R.id.iv_first,
            R.id.tv_login, R.id.iv_tuiguangzhanji, R.id.iv_second,
            R.id.iv_third, R.id.iv_reazhanji1, R.id.iv_reazhanji2, R.id.iv_tuiguang,
            R.id.iv_shouqi, R.id.tv_sharezhuan, R.id.tv_sharebangchai, R.id.tv_cash})
    public void onEventClick(View view) {
        switch (view.getId()) {
            // Both share buttons use the same vid link with a different title and description,
            // then open the platform popup.
            case R.id.tv_shareqiang:      //分享
                shareTitle = "准点红包";
                shareDescription = "准点抢红包，抢百元现金！";
                shareUrl = "https://www.redpacket.example/app/h5/shareHref.html?vid=" + MyApplication.getVid();
                shareUmeng();

                break;
            case R.id.tv_sharezhuan:      //分享有赚
                shareTitle = "注册领现金";
                shareDescription = "天天做推广，领万元现金！";
                shareUrl = "https://www.redpacket.example/app/h5/shareHref.html?vid=" + MyApplication.getVid();
                shareUmeng();
                break;

            case R.id.iv_qrcode:      //二维码
                if (checkImageDialog != null) {
                    checkImageDialog.setImage();
                    checkImageDialog.show();
                }
                break;

            case R.id.tv_cash:        //提现
                // Cash button: it needs the switch on and a loaded status. Only status 2 with a
                // non-zero secondID posts a withdraw; the other statuses just show a toast
                // explaining why not.
                if ("1".equals(everyDaySwitch)) {
                    // An empty chaiStatus means no everyDay status has been loaded yet, so the tap
                    // is ignored.
                    if (TextUtils.isEmpty(chaiStatus)) {
                        return;
                    }
                    switch (chaiStatus) {
                        case "0":      //待拆
                            ToastUtil.showMessageShort("红包尚未拆完");
                            break;
                        case "1":      //待拆分享帮拆
                            ToastUtil.showMessageShort("红包尚未拆完，请继续分享帮拆");
                            break;
                        case "2":           //已拆 灰色
                            if (secondID != 0) {
                                withdrawredpacket();
                            }
                            break;
                        case "3":     //红包已失效
                            ToastUtil.showMessageShort("红包已失效");
                            break;
                        case "4":      //已提现
                            ToastUtil.showMessageShort("已提现");
                            break;
                    }
                } else {
                    ToastUtil.showMessageShort("活动尚未开始");
                }
                break;


            case R.id.tv_sharebangchai:      //分享帮拆按钮
                // Split button: status 0 posts excreteRedPacket with secondID, status 1 shares
                // helpChaiUrl, and statuses 2 and 3 do nothing. Status 4 has no case here, and
                // with the switch off the tap is ignored without a message.
                if ("1".equals(everyDaySwitch)) {
                    if (TextUtils.isEmpty(chaiStatus)) {
                        return;
                    }
                    switch (chaiStatus) {
                        case "0":      //待拆
                            if (secondID != 0) {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("correlationId", secondID);
                                    doPost("https://www.redpacket.example/app/redPacket/excreteRedPacket", object.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showMessageShort("红包数据异常，请刷新获取！");
                            }
                            break;
                        case "1":      //待拆   分享帮拆
                            tv_sharebangchai.setSelected(false);
                            tv_sharebangchai.setText("分享帮拆");
                            shareTitle = "拆红包";
                            shareDescription = "天天拆红包，领百元现金！";
                            shareUrl = helpChaiUrl;
                            shareUmeng();
                            break;
                        case "2":           //已拆 灰色
                            break;
                        case "3":          //过期  灰色
                            break;
                    }
                }
                break;

            case R.id.iv_bangchai:
                Intent chaiIntent = new Intent(getActivity(), HelpBredkActivity.class);
                // correlationId is left out when secondID was never set, and sent as an empty
                // string when it is 0.
                if (secondID != null) {
                    chaiIntent.putExtra("correlationId", secondID == 0 ? "" : String.valueOf(secondID));
                }
                startActivity(chaiIntent);
                break;

            //第一个指南
            case R.id.iv_first:
                // measure(0, 0) passes UNSPECIFIED specs, so the popup content reports its natural
                // width before it is shown. The x offset of -width + anchorWidth right-aligns the
                // popup with the icon; for example, a 300 px popup under a 60 px icon is shifted
                // 240 px to the left.
                mTopMenuPopupWindow.getContentView().measure(0, 0);
                int measuredWidth = mTopMenuPopupWindow.getContentView().getMeasuredWidth();
                mTopMenuPopupWindow.showAsDropDown(iv_first, -measuredWidth + iv_first.getWidth(), 0);
                break;

            case R.id.iv_second:
                mTopMenuPopupWindow.getContentView().measure(0, 0);
                int measuredWidth2 = mTopMenuPopupWindow.getContentView().getMeasuredWidth();
                mTopMenuPopupWindow.showAsDropDown(iv_second, -measuredWidth2 + iv_second.getWidth(), 0);

                break;

            case R.id.iv_third:
                mTopMenuPopupWindow.getContentView().measure(0, 0);
                int measuredWidth3 = mTopMenuPopupWindow.getContentView().getMeasuredWidth();
                mTopMenuPopupWindow.showAsDropDown(iv_third, -measuredWidth3 + iv_third.getWidth(), 0);


                break;


            case R.id.iv_reazhanji1:
                Intent qiangResultIntent = new Intent(getActivity(), RedPacketResultActivity.class);
                // The same result activity opens with type "1" here and with "2" for
                // iv_reazhanji2.
                qiangResultIntent.putExtra("type", "1");
                startActivity(qiangResultIntent);
                break;
            case R.id.iv_reazhanji2:
                Intent chaiResultIntent = new Intent(getActivity(), RedPacketResultActivity.class);
                chaiResultIntent.putExtra("type", "2");
                startActivity(chaiResultIntent);
                break;
            case R.id.iv_tuiguang:
                Intent popularizeRangIntent = new Intent(getActivity(), PopularizeRangActivity.class);
                startActivity(popularizeRangIntent);
                break;
            case R.id.iv_tuiguangzhanji:
                Intent popularizeResultIntent = new Intent(getActivity(), PopularizeResultActivity.class);
                startActivity(popularizeResultIntent);
                break;

            case R.id.iv_shouqi:
                Intent luckyNumberIntent = new Intent(getActivity(), LuckyNumberActivity.class);
                // firstID comes from the last pointTimeMap reply and is sent as text.
                luckyNumberIntent.putExtra("correlationId", String.valueOf(firstID));
                startActivity(luckyNumberIntent);

                break;

            case R.id.tv_login:
                // The login entry opens SelectActivity only when no uid is stored.
                if (TextUtils.isEmpty(SpUtil.uid())) {
                    Intent loginIntent = new Intent(getActivity(), SelectActivity.class);
                    startActivity(loginIntent);
                }
                break;
        }
    }

    /**
     * Clicks inside the share popup. Each platform item re-checks login, builds a UMWeb from the
     * share fields with the app icon as its thumbnail, and shares through shareListener. The popup
     * is then dismissed whether or not the share started.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_weixin:
                if (TextUtils.isEmpty(SpUtil.uid())) {
                    Intent loginIntent = new Intent(getActivity(), SelectActivity.class);
                    startActivity(loginIntent);
                } else {
                    web = new UMWeb(shareUrl);
                    web.setTitle(shareTitle);
                    web.setDescription(shareDescription);
                    web.setThumb(new UMImage(getActivity(), R.drawable.icon));  //缩略图
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();

                }
                mPopupWindow.dismiss();
                break;
            case R.id.ll_pengyou:
                if (TextUtils.isEmpty(SpUtil.uid())) {
                    Intent loginIntent = new Intent(getActivity(), SelectActivity.class);
                    startActivity(loginIntent);
                } else {
                    web = new UMWeb(shareUrl);
                    web.setTitle(shareTitle);
                    web.setDescription(shareDescription);
                    web.setThumb(new UMImage(getActivity(), R.drawable.icon));  //缩略图
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();
                }
                mPopupWindow.dismiss();
                break;

            case R.id.tv_cancel:
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Shows the share popup at the bottom of the fragment's root view; callers must set the share
     * fields first.
     */
    private void shareUmeng() {
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Builds the focusable, wrap-content tips popup from layout_tips_popup. An empty
     * BitmapDrawable background is set together with setOutsideTouchable so that a touch outside
     * dismisses the popup.
     */
    private void initTopPopupWindow() {


        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_tips_popup, null);
        mTopMenuPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mTopMenuPopupWindow.setAnimationStyle(R.style.CustomPopWindowStyle);
        mTopMenuPopupWindow.setTouchable(true);
        mTopMenuPopupWindow.setOutsideTouchable(true);
        mTopMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mTopMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });


    }

    /**
     * Builds the full-width bottom share popup and routes its three items to this fragment's
     * onClick.
     */
    private void initBottomPopupWindow() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_share_popup, null);
        LinearLayout ll_pengyou = contentView.findViewById(R.id.ll_pengyou);
        LinearLayout ll_weixin = contentView.findViewById(R.id.ll_weixin);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        ll_pengyou.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.anim_popup_bottom);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    /**
     * The share callbacks only show a short toast for success, error or cancel; onStart does
     * nothing.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "错误", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消", Toast.LENGTH_SHORT).show();
        }
    };

}
