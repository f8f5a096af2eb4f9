/*
 * Shows a two-button confirmation dialog and reports which button was pressed to the listener
 * passed at construction, as a code string. The constructor installs the layout before bindDialog,
 * so the views exist before setType or setContent is called. Each button dismisses the dialog
 * before calling back.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;

public class WarningDialog3 extends ComonDialog implements View.OnClickListener{
    private TextView mContentView;
    public String mValue;
    private DialogLisenterBack  dBack;

    public WarningDialog3(Context context, DialogLisenterBack disLisenter) {
        super(context, disLisenter);
        dBack= disLisenter;
        setDialogView(R.layout.dialog_warming2);
        bindDialog();
    }

    @Override
    public void bindDialog() {
        // The left button is relabelled and reports "55", and the right one reports "66"; both
        // send an empty value.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_cancel)).setText("去上传");
        ((TextView)findViewById(R.id.tv_determine)).setText("确定");
        findViewById(R.id.tv_determine).setOnClickListener(this);
        mContentView = findViewById(R.id.tips_content_tv);
        tvDialogTitle.setText("提示");
    }

    public void setContent(String content){
        mContentView.setText(content);
    }

    /**
     * Only type 6 sets a message; any other type just stores value in mValue and leaves the text
     * as it was.
     */
    public void setType(int type,String value){
        mValue = value;
        if(type==6){
            setContent("请最后确定无其它费用需客户支付，如客户支付后将不可再上传");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                WarningDialog3.this.dismiss();
                dBack.okLisenger("55","");
                break;
            case R.id.tv_determine:
                WarningDialog3.this.dismiss();
                dBack.okLisenger("66","");
                break;
            default:
                break;
        }
    }
}
