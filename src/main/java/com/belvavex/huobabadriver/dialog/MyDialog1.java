/*
 * Shows a two-button dialog whose OK button opens the system dialer prefilled with a fixed tel:
 * URI and whose other button only closes it. The listener is passed to the base dialog and kept,
 * but neither branch calls it.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belvavex.huobabadriver.R;

public class MyDialog1 extends ComonDialog implements View.OnClickListener {

    private Context context;
    private DialogLisenterBack dBack;

    public MyDialog1(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        this.context = context;
        this.dBack=dBack;
        // The layout has to be set before bindDialog runs, because bindDialog finds both buttons
        // with findViewById.
        setContentView(R.layout.dialog_my1);
        bindDialog();
    }

    @Override
    public void bindDialog() {
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_no).setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                dismiss();
                break;
            case R.id.tv_ok:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:000-00000000");
                intent.setData(data);
                context.startActivity(intent);
                dismiss();
                break;
        }
    }
}
