/*
 * Offers a choice of photo source and reports it through the listener as a type string:
 * tv_photographic sends "0", tv_album sends "1", and tv_shut only dismisses. The value sent is
 * always empty.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;

import com.belvavex.huobabadriver.R;

/**
 * 修改头像
 */
public class ImageDialog extends ComonDialog implements View.OnClickListener {

  private DialogLisenterBack dBack;

  public ImageDialog(Context context, DialogLisenterBack dBack) {
    super(context, dBack);
    this.dBack = dBack;
    setContentView(R.layout.dialog_image);
    bindDialog();
  }

  public void bindDialog() {
    findViewById(R.id.tv_photographic).setOnClickListener(this);
    findViewById(R.id.tv_album).setOnClickListener(this);
    findViewById(R.id.tv_shut).setOnClickListener(this);
  }
  /**
   * Hides the tv_album option and its divider, leaving only the "0" choice and close; call it
   * after construction, once the content view is set.
   */
  public void setVi(){
    findViewById(R.id.tv_album).setVisibility(View.GONE);
    findViewById(R.id.view_line).setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.tv_photographic:
      dBack.okLisenger("0", "");
      dismiss();
      break;
    case R.id.tv_album:
      dBack.okLisenger("1", "");

      dismiss();
      break;
    case R.id.tv_shut:
      dismiss();
      break;
    default:
      break;
    }
  }

}
