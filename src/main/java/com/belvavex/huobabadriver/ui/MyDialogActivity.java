/*
 * Presents a red-packet prompt as a floating window that closes when touched outside. Tapping the
 * grab button posts to the red-packet endpoint. A positive price in the answer switches the dialog
 * to the opened state showing the amount; a zero or non-numeric price shows a sold-out toast and
 * closes; network status 10076 switches to the not-grabbed state. From the opened state, the cash
 * button opens MyWalletActivity2 and closes the dialog. The back key is ignored, so the dialog
 * ends only through an outside touch or these finish calls.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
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

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDialogActivity extends CommonActivity implements View.OnClickListener {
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
     * Two-decimal formatter rounding toward negative infinity; it is set up in bindView and
     * formats the amount.
     */
    private DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // show as a centered dialog, 80% of the screen width
        Window window = this.getWindow();
        // A ColorDrawable of 0 is fully transparent, so the window adds no background of its own
        // behind the layout.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        // For example, a 1080-pixel-wide display gives an 864-pixel dialog; the cast drops any
        // fraction.
        lp.width = (int) (width * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        this.setFinishOnTouchOutside(true);
        addContentView(R.layout.activity_my_dialog);
    }

    @Override
    public void bindView() {
        setTitleLayoutVisiable(false);
        this.df = new DecimalFormat("0.00");
        // FLOOR truncates instead of rounding: 3.456 shows as 3.45 and 2.999 as 2.99, so a
        // positive amount is never shown larger than received.
        this.df.setRoundingMode(RoundingMode.FLOOR);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        ll_background = (LinearLayout) findViewById(R.id.ll_background);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_appname = (TextView) findViewById(R.id.tv_appname);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        tv_qiang = (TextView) findViewById(R.id.tv_qiang);
        tv_qiang.setOnClickListener(this);
        tv_cash = (TextView) findViewById(R.id.tv_cash);
        tv_cash.setOnClickListener(this);
    }

    @Override
    public void doGetDate() {
        try {
            // The body is an empty JSON object; the replies are handled by the onNet overrides
            // below.
            doAtyPost("https://www.freight-app.example/api/redPacket/integralPointSeparate", new JSONObject().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tap sends a new request.
            case R.id.tv_qiang:
                doGetDate();
                break;

            case R.id.tv_cash:
                // Finishing after starting the wallet takes the dialog off the back stack.
                startActivity(new Intent(MyDialogActivity.this, MyWalletActivity2.class));
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Type 1 shows the not-grabbed state and ignores cashCont, which may be null; type 2 shows the
     * opened state with cashCont formatted by df and reveals the cash button; any other value
     * changes nothing.
     */
    private void setType(int type, Double cashCont) {
        if (1 == type) {
            ll_background.setBackgroundResource(R.mipmap.hb_qiang_weiqiangdao);
            iv_logo.setVisibility(View.VISIBLE);
            tv_appname.setVisibility(View.VISIBLE);
            tv_appname.setTextColor(getResources().getColor(R.color.grey333));
            tv_content1.setVisibility(View.GONE);
            tv_content2.setVisibility(View.GONE);
            tv_qiang.setVisibility(View.GONE);
        } else if (2 == type) {
            ll_background.setBackgroundResource(R.mipmap.hb_chai_chaide);
            iv_logo.setVisibility(View.VISIBLE);
            tv_appname.setVisibility(View.VISIBLE);
            tv_appname.setTextColor(getResources().getColor(R.color.grey333));
            tv_content1.setVisibility(View.VISIBLE);
            tv_content1.setText("恭喜你共获得");
            tv_content1.setTextSize(18);
            tv_content1.setTextColor(getResources().getColor(R.color.chaimoney));
            tv_content2.setVisibility(View.VISIBLE);
            tv_content2.setText(df.format(cashCont) + "元");
            tv_content2.setTextSize(36);
            tv_content2.setTextColor(getResources().getColor(R.color.black));
            tv_qiang.setVisibility(View.GONE);
            tv_cash.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

    }

    int type = 2;

    @Override
    public void onNetError(int status, String url) {
        super.onNetError(status, url);
        // Other error statuses leave the dialog unchanged here.
        if (status == 10076) {//没有红包
            setType(1, null);
        }
    }

    @Override
    public void onNetString(int status, String url) {
        super.onNetString(status, url);
    }

    @Override
    public void onNetJSONObject(JSONObject json, String url) {
        super.onNetJSONObject(json, url);
        // Answers without a price key are ignored. optDouble returns NaN for a non-numeric price,
        // and NaN fails the > 0 test, so it takes the sold-out branch along with 0 and negative
        // prices.
        if (json.has("price")) {
            try {

                if (json.optDouble("price") > 0) {
                    setType(2, json.getDouble("price"));
                } else {
                    ToastUtil.showMessageShort("红包已抢完，请明天再来！");
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
