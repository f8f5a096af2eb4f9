/*
 * Tells the driver about the account state and reports the confirm tap through the listener.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;

/**
 * 登录状态提示dialog
 */
public class LoginStateDialog extends ComonDialog implements
    View.OnClickListener {

  private DialogLisenterBack dBack;
  private TextView tvLoginState;

  public LoginStateDialog(Context context, DialogLisenterBack dBack) {
    super(context, dBack);
    this.dBack = dBack;
    setContentView(R.layout.dialog_login_state);
    bindDialog();
  }


  @Override
  public void bindDialog() {

    findViewById(R.id.tv_determine).setOnClickListener(this);

    tvLoginState = findViewById(R.id.tv_login_state);

  }

  /**
   * Only 0 and 2 replace the text, and any other state leaves the layout's text. Call this after
   * construction, once tvLoginState is bound.
   */
  public void setType(int state) {
    if (state == 0) {
      tvLoginState.setText("您的账户正在审核中，请耐心等候！");
    } else if (state == 2) {
      tvLoginState.setText("您的账户已经被冻结。如有疑惑请联系客服！");
    }
  }

  @Override
  public void onClick(View v) {

    // Sends "2" whatever state was passed to setType, so the listener cannot tell the messages
    // apart from this call.
    dBack.okLisenger("2", "");
    dismiss();
  }

}
