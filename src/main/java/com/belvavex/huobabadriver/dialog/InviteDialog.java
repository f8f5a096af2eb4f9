/*
 * Collects an optional code from one text field. A tap on the confirm view sends type "1" with the
 * text exactly as typed, untrimmed and possibly empty, and then dismisses.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.belvavex.huobabadriver.R;

/**
 * 注册页面邀请码dialog
 */
public class InviteDialog extends ComonDialog implements View.OnClickListener {

  private DialogLisenterBack dBack;
  private EditText etYaoqingma;
  public InviteDialog(Context context, DialogLisenterBack dBack) {
    super(context, dBack);
    setContentView(R.layout.dialog_invite);
    this.dBack=dBack;
    bindDialog();
  }


  public void bindDialog() {
    findViewById(R.id.tv_determine).setOnClickListener(this);
    etYaoqingma=findViewById(R.id.et_yaoqingma);
  }


  @Override
  public void onClick(View v) {
    // onClick is registered only on tv_determine, so no check of the view id is needed.
    dBack.okLisenger("1",etYaoqingma.getText().toString());
    dismiss();
  }
}
