/*
 * Shows one image full-screen: the "imgName" extra is appended to the API base URL and Glide loads
 * it as a bitmap into img_name, while a tap on ll_look closes the screen.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.belvavex.huobabadriver.R;

public class LookPictrueActivity extends AppCompatActivity {
    private ImageView img;
    private LinearLayout linearLayout;
    private String imgload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_pictrue);
        img = (ImageView) findViewById(R.id.img_name);
        linearLayout = (LinearLayout) findViewById(R.id.ll_look);
        imgload = getIntent().getStringExtra("imgName");
        try {
            // A missing extra concatenates as "null", so the request targets a path ending in null
            // rather than failing here.
            Glide.with(this).load("https://www.freight-app.example/api" + imgload).asBitmap().into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
