/*
 * Asks whether to call a fixed phone number. tv_no dismisses, while tv_ok opens the phone dialer
 * with the number already filled in and then dismisses. ACTION_DIAL only shows the dialer and does
 * not place the call itself.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belvavex.huobabadriver.R;

public class MyDialog extends ComonDialog implements View.OnClickListener {

  private DialogLisenterBack dBack;
  private Context context;

  public MyDialog(Context context, DialogLisenterBack dBack) {
    super(context, dBack);
    this.context = context;
    this.dBack = dBack;
    setContentView(R.layout.dialog_my);
    bindDialog();
  }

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
        intent.setData(Uri.parse("tel:0000-12345678"));
        // Starts the dialer from the context passed to the constructor rather than from the
        // dialog's own context.
        context.startActivity(intent);
        dismiss();
        break;
    }

  }
}
