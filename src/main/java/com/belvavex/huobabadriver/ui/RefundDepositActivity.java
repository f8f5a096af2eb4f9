/*
 * Lets the user ask for the deposit back. bindView shows the amount from the "cach" extra, and the
 * submit button opens a WarningDialog2 confirmation. Its okLisenger callback shows a loading
 * dialog and posts an empty body to the refund endpoint. flag blocks a second post while one is
 * pending. Each network callback dismisses the loader and sets flag back to true, and the JSON and
 * string callbacks also show a success toast and close the screen.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.LoadingDialog;
import com.belvavex.huobabadriver.dialog.WarningDialog2;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONObject;

/**
 * 保证金退保
 */

public class RefundDepositActivity extends CommonActivity implements DialogLisenterBack {
    @BindView(R.id.tv_money)
    public TextView money;
    @BindView(R.id.btn_submit)
    public Button btn_submit;

    /**
     * Deposit amount from the intent, 0 when the extra is absent. It is only displayed.
     */
    private double cach;
    LoadingDialog mLoad;

    /**
     * True when no refund request is in flight. It is cleared before posting and set again by each
     * network callback.
     */
    boolean flag = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_refund_deposit);

    }

    @Override
    public void bindView() {
        setTitle("保证金");
        cach = getIntent().getDoubleExtra("cach",0);
        money.setText(""+cach);
    }

    @Override
    public void doGetDate() {

    }
    @OnClick({R.id.btn_submit})
    public void submit(View view) {
        // This activity is the dialog's listener, so confirming calls okLisenger below.
        WarningDialog2 warning = new WarningDialog2(this, this);
        warning.setType(11, "");
        warning.show();
        warning.setCanceledOnTouchOutside(true);

    }
    @Override
    public void onNetJSONObject(JSONObject jobj, String whichRequest) {
        super.onNetJSONObject(jobj, whichRequest);
        //隐藏加载框
        if (mLoad != null) {
            mLoad.dismiss();
        }

        flag = true;
        ToastUtil.showMessage("退保证金成功！");
        finish();
    }

    @Override
    public void onNetString(int result, String whichRequest) {
        super.onNetString(result, whichRequest);
        //隐藏加载框
        if (mLoad != null) {
            mLoad.dismiss();
        }
        flag = true;
        ToastUtil.showMessage("退保证金成功！");
        finish();
    }

    @Override
    public void onNetError(int errno, String whichRequest) {
        super.onNetError(errno, whichRequest);
        //隐藏加载框
        if (mLoad != null) {
            mLoad.dismiss();
        }
        flag = true;
    }

    /**
     * button返回值 监听
     */
    @Override
    public void okLisenger(String name, String type) {
        try {

            // The loading dialog is created once and reused on later confirmations.
            if (mLoad == null) {
                mLoad = new LoadingDialog(this, this);
            }
            mLoad.setParam();
            mLoad.show();

            // A repeated confirmation while flag is false still shows the loader but sends
            // nothing.
            if (flag) {
                flag = false;
                JSONObject jsonGet = new JSONObject();

                // The body is an empty JSON object, so the request carries no fields.
                doAtyPost("https://www.freight-app.example/api/user/refundCash", jsonGet.toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
