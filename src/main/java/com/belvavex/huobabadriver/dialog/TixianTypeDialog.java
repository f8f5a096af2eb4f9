/*
 * Offers four choices plus a close button. tv_bank, tv_alipay, tv_wechat and tv_tixianjilu each
 * send their own tag ("11", "12", "13", "14") with an empty value and then close. The listener can
 * tell the choices apart only by these tags.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;

import com.belvavex.huobabadriver.R;

public class TixianTypeDialog extends ComonDialog implements View.OnClickListener {

    private DialogLisenterBack dBack;

    public TixianTypeDialog(Context context, DialogLisenterBack dBack){
        super(context,dBack);
        setContentView(R.layout.dialog_tixian_type);
        this.dBack=dBack;
        bindDialog();
    }

    @Override
    public void bindDialog() {
        findViewById(R.id.tv_no).setOnClickListener(this);
        findViewById(R.id.tv_bank).setOnClickListener(this);
        findViewById(R.id.tv_alipay).setOnClickListener(this);
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_tixianjilu).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // tv_no closes without a callback. The other ids report their tag first and then dismiss.
        switch (view.getId()){
            case R.id.tv_no:
                dismiss();
                break;
            case R.id.tv_bank:
                dBack.okLisenger("11","");
                dismiss();
                break;

            case R.id.tv_alipay:
                dBack.okLisenger("12","");
                dismiss();
                break;
            case R.id.tv_wechat:
                dBack.okLisenger("13","");
                dismiss();
                break;
            case R.id.tv_tixianjilu:
                dBack.okLisenger("14","");
                dismiss();
                break;
        }
    }
}
