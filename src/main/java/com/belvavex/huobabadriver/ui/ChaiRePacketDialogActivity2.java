/*
 * Shows a full-screen, transparent dialog for opening one red packet and sharing the result.
 * bindView reads the packet id, builds the share popup and starts in the unopened layout. Tapping
 * tv_chai posts that id, and onNetJSONObject switches the layout to show the amounts once the
 * reply carries a positive price. tv_cash then opens the bottom popup, whose friend and moments
 * entries build a UMWeb from the stored shareUrl and share it through ShareAction. The activity,
 * its popup views and the share callbacks all meet in the shared fields shareUrl, totalPrice, web
 * and mPopupWindow.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class ChaiRePacketDialogActivity2 extends CommonActivity implements View.OnClickListener {

    private static final String TAG = "MyDialogActivity";
    private TextView tv_qiang;
    private FrameLayout ll_background;
    private TextView tv_chai_cash;
    private String redPacketId;
    private String shareUrl;
    private TextView tv_cash;
    private TextView tv_chai;
    private TextView tv_content2;
    private LinearLayout first_ll;
    private LinearLayout sencond_ll;
    private PopupWindow mPopupWindow;
    int type = 1;
    private Double totalPrice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_chai_red_packet2);

        Window window = this.getWindow();
        // A ColorDrawable with color 0 is fully transparent, so only the layout's own views are
        // drawn over the screen behind.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Removing the decor padding lets the layout reach the window edges instead of sitting
        // inside the default dialog inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The transparent window covers the whole screen, so taps on the background reach
        // ll_background.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        //点击空白处，是否销毁Activity
        setFinishOnTouchOutside(true);
        // This needs bindView to have assigned ll_background already; tapping the background
        // outside the packet card closes the dialog.
        ll_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void bindView() {
        setTitleLayoutVisiable(false);
        redPacketId = SpUtil.rpID();
        ll_background = (FrameLayout) findViewById(R.id.ll_background);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        tv_chai_cash = (TextView) findViewById(R.id.tv_chai_cash);
        first_ll = (LinearLayout) findViewById(R.id.first_ll);
        sencond_ll = (LinearLayout) findViewById(R.id.sencond_ll);
        tv_qiang = (TextView) findViewById(R.id.tv_qiang);
        tv_qiang.setOnClickListener(this);
        tv_cash = (TextView) findViewById(R.id.tv_cash);
        tv_cash.setOnClickListener(this);
        tv_chai = (TextView) findViewById(R.id.tv_chai);
        tv_chai.setOnClickListener(this);
        // The popup is built here, before any click can reach the tv_cash case that shows it.
        initBottomPopupWindow();
        // Starts in the unopened state: sencond_ll is shown and first_ll is hidden, and type 1
        // ignores both amounts.
        setType(1, 0.0, 0.0);
        // Resets the stored "rpStatus" value to an empty string each time the dialog is bound.
        PreferenceUtils.putString("rpStatus", "");

    }


    @Override
    public void onBackPressed() {
        // Back key is ignored while the red packet dialog is shown
    }

    /**
     * Clicks from the activity views and from the popup views (ll_weixin, ll_pengyou, tv_cancel)
     * all arrive here, because both sets of views register this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chai:
                chaiRed();
                break;
            case R.id.tv_cash:
                mPopupWindow.showAtLocation(ll_background, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.ll_weixin:
                // Without a stored uid the share is replaced by opening SelectActivity, and the
                // popup is dismissed in either case.
                if (TextUtils.isEmpty(SpUtil.uid())) {
                    Intent intent = new Intent(ChaiRePacketDialogActivity2.this, SelectActivity.class);
                    startActivity(intent);
                } else {
                    // shareUrl holds the "url" value from the last open response that contained
                    // one.
                    web = new UMWeb(shareUrl);
                    web.setTitle("拆红包"); //标题
                    web.setDescription("天天拆红包，领百元现金！");
                    web.setThumb(new UMImage(ChaiRePacketDialogActivity2.this, R.drawable.icon));  //缩略图
                    new ShareAction(ChaiRePacketDialogActivity2.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)//分享内容
                            .setCallback(shareListener)//回调监听器
                            .share();
                }
                mPopupWindow.dismiss();
                break;
            case R.id.ll_pengyou:
                if (TextUtils.isEmpty(SpUtil.uid())) {
                    Intent intent = new Intent(ChaiRePacketDialogActivity2.this, SelectActivity.class);
                    startActivity(intent);
                } else {
                    web = new UMWeb(shareUrl);
                    web.setTitle("拆红包"); //标题
                    web.setDescription("天天拆红包，领百元现金！");
                    web.setThumb(new UMImage(ChaiRePacketDialogActivity2.this, R.drawable.icon));  //缩略图
                    // This is the same as the friend share above but targets WEIXIN_CIRCLE.
                    new ShareAction(ChaiRePacketDialogActivity2.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)//分享内容
                            .setCallback(shareListener)//回调监听器
                            .share();
                }
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Type 1 shows sencond_ll, type 2 shows first_ll with the amounts filled in, and any other
     * value changes nothing.
     */
    private void setType(int type, Double totalPrice, Double price) {
        if (1 == type) {
            first_ll.setVisibility(View.GONE);
            sencond_ll.setVisibility(View.VISIBLE);
        } else if (2 == type) {
            first_ll.setVisibility(View.VISIBLE);
            sencond_ll.setVisibility(View.GONE);
            // Double concatenation keeps at least one decimal, so a totalPrice of 12.5 shows
            // "12.5元" and 10 shows "10.0元".
            tv_content2.setText(totalPrice + "元");
            // setTextSize with a bare float is in scaled pixels, so 36 follows the user's font
            // scale.
            tv_content2.setTextSize(36);
            tv_content2.setTextColor(getResources().getColor(R.color.black));
            tv_chai_cash.setText("已拆得" + price + "元");
        }
    }

    /**
     * Asks the server to open the packet identified by redPacketId, which is read from
     * SpUtil.rpID() in bindView().
     */
    private void chaiRed() {
        try {
            JSONObject json = new JSONObject();
            json.put("correlationId", redPacketId);
            // The reply is handled in onNetJSONObject, and the catch only covers building the
            // request body.
            doAtyPost("https://www.freight-app.example/hbb/redPacket/excreteRedPacket", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetError(int status, String url) {
        super.onNetError(status, url);
    }

    @Override
    public void onNetString(int status, String url) {
        super.onNetString(status, url);
    }

    /**
     * The url is not checked, so any JSON reply is read as the open result. optDouble gives NaN
     * for a missing or non-numeric price, and NaN > 0 is false, so such replies change nothing.
     * For example, {"price":0.5,"totalPrice":3.0,"url":u} stores u and 3.0 and shows "3.0元" and
     * "已拆得0.5元". If "totalPrice" is absent, the earlier value is kept.
     */
    @Override
    public void onNetJSONObject(JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);
        if (jsonObject.has("price")) {
            if (jsonObject.optDouble("price") > 0) {
                if (jsonObject.has("url")) {
                    shareUrl = jsonObject.optString("url");
                }
                if (jsonObject.has("totalPrice")) {
                    totalPrice = jsonObject.optDouble("totalPrice");
                }
                setType(2, totalPrice, jsonObject.optDouble("price"));
            }
        }
    }


    /**
     * Success and cancel both close the dialog, while an error only shows a toast, so the popup
     * can be opened again to retry.
     */
    UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ChaiRePacketDialogActivity2.this, "分享成功", Toast.LENGTH_SHORT).show();
            finish();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ChaiRePacketDialogActivity2.this, "错误", Toast.LENGTH_SHORT).show();

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ChaiRePacketDialogActivity2.this, "取消", Toast.LENGTH_SHORT).show();
            finish();
        }
    };
    /**
     * This is rebuilt from shareUrl on every share tap.
     */
    UMWeb web;

    private void initBottomPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.layout_share_popup, null);
        contentView.findViewById(R.id.ll_weixin).setOnClickListener(this);
        contentView.findViewById(R.id.ll_pengyou).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // shown.
        mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.anim_popup_bottom);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty BitmapDrawable background is what lets setOutsideTouchable dismiss the popup on
        // a tap outside it on older Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {}
        });
    }

    /**
     * Nothing loads up front; the only request is the one chaiRed sends on a tap.
     */
    @Override
    public void doGetDate() {

    }
}
