/*
 * Confirmation dialog with yes and no views. tv_no only dismisses, while tv_ok calls the listener
 * with two empty strings and then dismisses, so the listener learns only that confirm was pressed.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;

import com.belvavex.huobabadriver.R;

public class ExitDialog extends ComonDialog implements View.OnClickListener {

  private DialogLisenterBack dBack;

  public ExitDialog(Context context, DialogLisenterBack dBack) {
    super(context, dBack);
    this.dBack = dBack;
    setContentView(R.layout.dialog_exit);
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
      dBack.okLisenger("", "");
      dismiss();
      break;
    default:
      break;
    }

  }

}
