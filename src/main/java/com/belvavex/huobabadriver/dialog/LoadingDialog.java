/*
 * Shows the loading layout, which has no interactive views, so bindDialog is empty and the
 * listener is only passed on to ComonDialog; setParam stops outside taps from closing it.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;

import com.belvavex.huobabadriver.R;

public class LoadingDialog extends ComonDialog {

  public LoadingDialog(Context context,DialogLisenterBack back) {
    super(context,back);
    setContentView(R.layout.dialog_loading);
  }


  public void setParam(){
    this.setCanceledOutside(false);
  }

  @Override
  public void bindDialog() {

  }
}
