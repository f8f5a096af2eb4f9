/*
 * Collects an Alipay account in a dialog and hands the trimmed text to the listener under the key
 * "ali_account". The constructor sets the layout before bindDialog looks up the input field, so
 * setAliAccount works only after construction. Cancel dismisses the dialog without calling back.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.ToastUtil;

public class WithdrawAliDialog extends ComonDialog implements View.OnClickListener {
    private EditText etAliAccount;
    private DialogLisenterBack dBack;

    public WithdrawAliDialog(Context context, DialogLisenterBack disLisenter) {
        super(context, disLisenter);
        setDialogView(R.layout.dialog_withdraw_ali_account);
        dBack = disLisenter;
        bindDialog();
    }

    @Override
    public void bindDialog() {
        setDialogTitle("支付宝账号");
        etAliAccount = findViewById(R.id.et_ali_account);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_determine).setOnClickListener(this);
    }

    public void setAliAccount(String account) {
        etAliAccount.setText(account);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_determine:
                // An empty or all-whitespace entry shows a toast and returns, so the dialog stays
                // open; otherwise the callback runs before dismiss.
                if (TextUtils.isEmpty(etAliAccount.getText().toString().trim())) {
                    ToastUtil.showMessage("支付宝账号不能为空");
                    return;
                }
                dBack.okLisenger("ali_account", etAliAccount.getText().toString().trim());
                dismiss();
                break;
            default:
                break;
        }
    }

}
