/*
 * Shows a red packet result as a centered, transparent, dialog-like activity. The share url and
 * the two amounts come from the launching intent. Tapping the "open" text switches the layout into
 * the received or missed state chosen by type. The cash button then shares a web link to WeChat
 * through UMeng's ShareAction. A share that succeeds or is cancelled closes the window. The back
 * key does nothing, but a touch outside closes it.
 */
package com.belvavex.huobabadriver.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavex.huobabadriver.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ChaiRePacketDialogActivity extends CommonActivity implements View.OnClickListener {
    private static final String TAG = "MyDialogActivity";
    private LocalBroadcastManager mLocalBroadcastManager;
    private LinearLayout ll_background;
    private ImageView iv_logo;
    private TextView tv_appname;
    private TextView tv_content1;
    private TextView tv_content2;
    private TextView tv_qiang;
    private TextView tv_cash;
    /**
     * Boxed from getDoubleExtra with a default of 0, so a missing extra is shown as "0.0元" rather
     * than causing an error.
     */
    private Double price;
    private Double allPrice;
    private TextView tv_chai_cash;
    private String shareUrl;
    //type=1 未领到
    //type=2 抢到了
    int type = 2;
    /**
     * Created on the first share tap and reused for later taps, keeping the shareUrl read at bind
     * time.
     */
    UMWeb web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        //透明背景
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: a display 1080 pixels wide gives lp.width = 864.
        lp.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.8); //宽度为屏幕的80%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;                    // 设置重力
        window.setAttributes(lp);
        // With the back key blocked below, a touch outside and the share callbacks are the only
        // ways shown here to close the window.
        setFinishOnTouchOutside(true); // 点击窗口外部时关闭
        addContentView(R.layout.activity_chai_red_packet);
    }

    @Override
    public void bindView() {
        setTitleLayoutVisiable(false);
        try {
            shareUrl = getIntent().getStringExtra("shareUrl");
            price = getIntent().getDoubleExtra("price",0);
            allPrice = getIntent().getDoubleExtra("allPrice",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        ll_background = (LinearLayout) findViewById(R.id.ll_background);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_appname = (TextView) findViewById(R.id.tv_appname);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        tv_chai_cash = (TextView) findViewById(R.id.tv_chai_cash);
        // A double concatenates with its decimal point, so 10 shows as "10.0元" and 12.5 as
        // "12.5元".
        tv_content2.setText(allPrice+"元");
        // Example: price 3.2 shows "已拆得3.2元".
        tv_chai_cash.setText("已拆得"+price+"元");
        tv_qiang = (TextView) findViewById(R.id.tv_qiang);
        tv_qiang.setOnClickListener(this);
        tv_cash = (TextView) findViewById(R.id.tv_cash);
        tv_cash.setOnClickListener(this);



    }

    @Override
    public void doGetDate() {

    }

    /**
     * super is not called, so the back key has no effect.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qiang:
                // The missed state hides the amounts and the open button but leaves the cash
                // button as it was.
                if (1 == type) { //未领到
                    ll_background.setBackgroundResource(R.mipmap.hb_qiang_weiqiangdao);
                    iv_logo.setVisibility(View.VISIBLE);
                    tv_appname.setVisibility(View.VISIBLE);
                    tv_appname.setTextColor(getResources().getColor(R.color.grey333));
                    tv_content1.setVisibility(View.GONE);
                    tv_content2.setVisibility(View.GONE);
                    tv_qiang.setVisibility(View.GONE);
                } else if (2 == type) { //已领到
                    ll_background.setBackgroundResource(R.mipmap.hb_chai_chaide);
                    iv_logo.setVisibility(View.VISIBLE);
                    tv_appname.setVisibility(View.VISIBLE);
                    tv_appname.setTextColor(getResources().getColor(R.color.grey333));
                    tv_content1.setVisibility(View.VISIBLE);
                    tv_content1.setText("恭喜你共获得");
                    tv_content1.setTextSize(18);
                    tv_content1.setTextColor(getResources().getColor(R.color.chaimoney));
                    tv_content2.setVisibility(View.VISIBLE);
                    tv_content2.setText(allPrice + "元");
                    tv_content2.setTextSize(36);
                    tv_content2.setTextColor(getResources().getColor(R.color.black));
                    tv_qiang.setVisibility(View.GONE);
                    tv_cash.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_cash:
                try {
                    if (web == null) {
                        web = new UMWeb(shareUrl);
                    }
                    web.setTitle("拆红包");//标题
                    web.setDescription("天天拆红包，领百元现金！");//描述
                    web.setThumb(new UMImage(this, R.drawable.icon));  //本地缩略图
                    // Shares only to WeChat; the result is reported to shareListener.
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Success and cancel both close the window. An error only shows a toast, so the user can tap
     * share again, and onStart does nothing.
     */
    UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ChaiRePacketDialogActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            finish();
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ChaiRePacketDialogActivity.this, "错误", Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ChaiRePacketDialogActivity.this, "取消", Toast.LENGTH_SHORT).show();
            finish();
        }
    };


}
