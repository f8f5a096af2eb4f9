/*
 * A two-button confirm dialog. OK reports tag "1" with an empty value to the listener and closes;
 * the other button closes with no callback.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;

import com.belvavex.huobabadriver.R;

public class RegisteredDialog extends ComonDialog implements View.OnClickListener {

    private DialogLisenterBack dBack;

    public RegisteredDialog(Context context, DialogLisenterBack dBack){
        super(context,dBack);
        this.dBack=dBack;
        setContentView(R.layout.dialog_registered);
        bindDialog();
    }

    @Override
    public void bindDialog() {
        findViewById(R.id.tv_quxiao).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_ok:
                // The empty string carries no data, so the listener can tell this result apart
                // only by its tag.
                dBack.okLisenger("1","");
                dismiss();
                break;
            case R.id.tv_quxiao:
                dismiss();
                break;
        }
    }
}
