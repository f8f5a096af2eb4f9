package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvavex.huobabadriver.R;

import java.io.File;

/**
 * Shows one photo full screen; a tap closes it. The "path" extra is a local file, a full URL, or
 * a server-relative path as the bill list stores it.
 */
public class ImagePreviewActivity extends CommonActivity {
    @BindView(R.id.iv_preview)
    ImageView ivPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_image_preview);
    }

    @Override
    public void bindView() {
        setTitle("图片预览");
        doGetDate();
    }

    @Override
    public void doGetDate() {
        String path = getIntent().getStringExtra("path");
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            Glide.with(this).load(file).into(ivPreview);
        } else if (path.startsWith("http")) {
            Glide.with(this).load(path).into(ivPreview);
        } else {
            Glide.with(this).load("https://www.freight-app.example/hbb" + path).into(ivPreview);
        }
    }

    @OnClick(R.id.iv_preview)
    public void onViewClicked() {
        finish();
    }
}
