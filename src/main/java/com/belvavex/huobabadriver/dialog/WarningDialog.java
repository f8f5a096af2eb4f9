/*
 * A confirmation dialog whose question is chosen by setType and written to the base title. Confirm
 * closes and passes the public content field under tag "9"; cancel closes silently.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;

import com.belvavex.huobabadriver.R;

public class WarningDialog extends ComonDialog implements View.OnClickListener {

    private DialogLisenterBack dBack;
    public String content;

    public WarningDialog(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        this.dBack = dBack;
        bindDialog();
    }

    @Override
    public void bindDialog() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_determine).setOnClickListener(this);

    }

    public void setContent() {

    }

    /**
     * Types 1 to 5 each pick a fixed question, and any other type leaves the title unchanged. Only
     * type 5 uses value, appending it to the end of the text. setType does not touch content, so
     * whatever the caller assigned to content is what confirm reports.
     */
    public void setType(int type, String value) {
        if (type == 1) {
            setDialogTitle("取消订单会影响到您的信用值，是否取消？");
        } else if (type == 2) {
            setDialogTitle("请确定其它费用已收到");
        } else if (type == 3) {
            setDialogTitle("是否确定取消回程车");
        }else if (type == 4) {
            setDialogTitle("有进行中的订单，审核资料将会审核失败");
        }else if (type == 5) {
            setDialogTitle("是否要提现到支付宝账户" + value);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_determine:
                // Dismiss runs before the callback, so the listener runs with the dialog already
                // closed.
                dismiss();
                dBack.okLisenger("9", content);
                break;
        }
    }
}
