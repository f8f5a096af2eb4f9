package com.belvavex.huobabadriver.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.AppUtils;

/**
 * Full-screen image viewer that closes when the image is tapped.
 */
public class CheckImageDialog extends Dialog {

  private PhotoView mPhotoView;
  private Context context;

  public CheckImageDialog(Context context) {
    super(context);
    this.context = context;
    // Sets the theme on the dialog's context after super(), before the content view is inflated.
    getContext().setTheme(android.R.style.Theme_InputMethod);
    setContentView(R.layout.dialog_check_image);
    bindDialog();
  }

  @SuppressLint("ResourceType")
  public void bindDialog() {
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    mPhotoView = findViewById(R.id.iv_photo);
    mPhotoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  /**
   * The small placeholder image shows both while loading and on failure, so a bad or null URL
   * still leaves something visible.
   */
  public void setImageUrl(String image_url) {
    Glide.with(context)
         .load(image_url)
         .dontAnimate()
         .error(R.drawable.image_xiaotu)
         .placeholder(R.drawable.image_xiaotu)
         .into(mPhotoView);

  }

  //生成二维码图片
  public void setImage() {

    // Renders the share address with this app's vid appended as a QR code into the same PhotoView.
    AppUtils.createQRcodeImage(mPhotoView, "https://www.sharelink.example/app/h5/shareHref.html?vid="+ MyApplication.getVid());
  }
}
