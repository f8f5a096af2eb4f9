/*
 * Two-button dialog bound to tv_quxiao and tv_dengji. The first only dismisses; the second calls
 * the listener with an empty type and value and then dismisses. Because both strings are empty,
 * the callback carries no data beyond the fact that tv_dengji was tapped.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;

import com.belvavex.huobabadriver.R;

/**
 * 登记或取消公共的dialog
 */
public class HuiChengCheDialog extends ComonDialog implements
    View.OnClickListener {

  private DialogLisenterBack dBack;

  public HuiChengCheDialog(Context context, DialogLisenterBack dBack) {
    super(context, dBack);
    this.dBack = dBack;
    setContentView(R.layout.dialog_huichengche);
    bindDialog();
  }

  public void bindDialog() {

    findViewById(R.id.tv_quxiao).setOnClickListener(this);
    findViewById(R.id.tv_dengji).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.tv_quxiao:
      dismiss();
      break;
    case R.id.tv_dengji:
      dBack.okLisenger("", "");
      dismiss();
      break;
    default:
      break;
    }

  }

}
