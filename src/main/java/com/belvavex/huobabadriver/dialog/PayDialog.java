/*
 * Collects a payment password in a PswText view. When input finishes, it sends the result through
 * the listener under tag "21" and closes. The forgot link opens ForgetPwdActivity instead. All
 * wiring happens in the constructor, which leaves bindDialog empty.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.ui.ForgetPwdActivity;
import com.belvavex.huobabadriver.view.PswText;

public class PayDialog extends ComonDialog implements View.OnClickListener {

    private DialogLisenterBack dBack;
    private Context context;
    PswText tvPayPwd;

    public PayDialog(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        setContentView(R.layout.dialog_pay);
        this.context = context;
        tvPayPwd = findViewById(R.id.tv_pay_pwd);
        findViewById(R.id.tv_wangji).setOnClickListener(this);

        // The anonymous callback captures the constructor's dBack parameter, so it reports to
        // whatever listener was passed in.
        tvPayPwd.setInputCallBack(new PswText.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                dBack.okLisenger("21", result);
                dismiss();
            }
        });
    }

    @Override
    public void bindDialog() {

    }


    /**
     * tv_wangji is the only view using this listener, so no id check is needed.
     */
    @Override
    public void onClick(View view) {
        context.startActivity(new Intent(context, ForgetPwdActivity.class));
        dismiss();
    }
}
