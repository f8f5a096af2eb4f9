/*
 * A confirm prompt whose message is chosen by setType, which also stores its value argument in
 * mValue. Confirm closes and reports mValue under tag "9"; cancel only closes. Both buttons use
 * PerfectClickListener and put their logic in onNoDoubleClick instead of a plain onClick.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.PerfectClickListener;

public class WarningDialog2 extends ComonDialog {

    private DialogLisenterBack dBack;
    private TextView mContentView;

    /**
     * 携带的信息
     */
    public String mValue;

    public WarningDialog2(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        this.dBack = dBack;
        setDialogView(R.layout.dialog_warming);
        bindDialog();
    }

    @Override
    public void bindDialog() {
        findViewById(R.id.tv_cancel).setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_determine).setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The dialog is dismissed before the listener is called, so the callback never
                // runs with it still on screen.
                dismiss();
                dBack.okLisenger("9", mValue);
            }
        });
        // Messages go into tips_content_tv, and the base title view is hidden when one exists.
        mContentView = findViewById(R.id.tips_content_tv);
        if (null != tvDialogTitle)
            tvDialogTitle.setVisibility(View.GONE);
    }

    public void setContent(String data) {
        mContentView.setText(data);
    }

    /**
     * mValue is replaced on every call, even for an unknown type. Types 1 to 6 and 11 set a
     * message; any other type keeps the previous text. Only types 5 and 6 append value to the
     * message. Example: setType(3, "42") shows the fixed text, and confirm then reports "42".
     */
    public void setType(int type, String value) {
        mValue = value;
        if (type == 1) {
            setContent("取消订单会影响到您的信用值，是否取消？");
        } else if (type == 2) {
            setContent("请确定其它费用已收到");
        } else if (type == 3) {
            setContent("是否确定取消回程车");
        }else if (type == 4) {
            setContent("有进行中的订单，审核资料将会审核失败");
        }else if (type == 5) {
            setContent("是否要提现到支付宝账户" + value);
        }else if (type == 6) {
            setContent("请最后确定无其它费用需客户支付，如客户支付后将不可再上传" + value);
        }else if (type == 11) {
            setContent("将停止接单，是否退保证金?");
        }
    }
}
