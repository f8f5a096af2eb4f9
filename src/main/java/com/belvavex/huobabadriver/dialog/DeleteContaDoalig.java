/*
 * Shows a two-button confirmation with a fixed title. Cancel only closes the dialog, while confirm
 * closes it and then calls the listener with two empty strings, so a caller learns nothing from
 * the arguments beyond the fact that the user confirmed.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;

import com.belvavex.huobabadriver.R;

/**
 * Asks before a conversation is deleted; confirming calls okLisenger("", "").
 */
public class DeleteContaDoalig extends ComonDialog implements View.OnClickListener {

    private DialogLisenterBack dBack;

    public DeleteContaDoalig(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        this.dBack = dBack;
        bindDialog();
    }

    @Override
    public void bindDialog() {
        setDialogTitle("确定删除该会话吗？");
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_determine).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_determine:
                // The dialog is dismissed before the callback runs, so it is already closed
                // whatever the listener then opens or does.
                dismiss();
                dBack.okLisenger("", "");
                break;
        }
    }
}
