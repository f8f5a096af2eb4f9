/*
 * Asks for confirmation before a call. OK opens the dialer prefilled with a fixed tel: URI and
 * closes; the other button only closes. The listener is stored, but no branch calls it.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belvavex.huobabadriver.R;

public class PhoneDialog extends ComonDialog implements View.OnClickListener {

    private Context context;
    private DialogLisenterBack dBack;

    public PhoneDialog(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        this.context = context;
        this.dBack = dBack;
        // The layout is set before bindDialog so that its findViewById calls can find tv_ok and
        // tv_no.
        setContentView(R.layout.dialog_phone);
        bindDialog();
    }

    @Override
    public void bindDialog() {
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                dismiss();
                break;
            case R.id.tv_ok:
                // ACTION_DIAL only fills in the number in the dialer and does not start the call;
                // the user still places it.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:000-00000000");
                intent.setData(data);
                context.startActivity(intent);
                dismiss();
                break;
        }
    }
}
