/*
 * Displays a notice as a full-window activity. onCreate sets the notice layout, clears the window
 * background and decor padding, and stretches the window to fill the screen. bindView hides the
 * title bar, looks up the views and fills the title and body from the intent extras "title" and
 * "content". The button finishes the activity, and back presses are ignored.
 */
package com.belvavex.huobabadriver.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;

public class NoticeDialogActivity2 extends CommonActivity {
    private FrameLayout ll_background;
    private TextView tv_my_title, tv_content;
    private Button btn_i_know;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.dialog_notice);
        Window window = getWindow();
        //设置dialog背景颜色为透明
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //去掉四边的padding间隙
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The window attributes are edited and then written back with setAttributes; changing lp
        // alone has no effect.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getWindowManager().getDefaultDisplay();

        // Both dimensions match the parent, and centre gravity keeps the content centred within
        // that size.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // Enables closing when a touch lands outside the window's bounds.
        setFinishOnTouchOutside(true);
    }

    @Override public void bindView() {
        // Hides the shared title bar so only the notice layout is visible.
        setTitleLayoutVisiable(false);
        ll_background = (FrameLayout) findViewById(R.id.ll_background);
        tv_my_title = (TextView) findViewById(R.id.tv_my_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_i_know = (Button) findViewById(R.id.btn_i_know);
        try {
            // A missing extra yields null, which TextView shows as empty text.
            String title = getIntent().getStringExtra("title");
            String content = getIntent().getStringExtra("content");
            setContent(title, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The button's only action is to finish the activity.
        btn_i_know.setOnClickListener(v -> finish());
    }

    /**
     * Requires bindView to have run, since it writes into the looked-up views; callers can use it
     * to replace the text later.
     */
    public void setContent(final String title, final String content) {
        tv_my_title.setText(title);
        tv_content.setText(content);
    }

    /**
     * An empty override consumes the back key, so the notice closes only by the button or an
     * outside touch.
     */
    @Override public void onBackPressed() {

    }

    @Override
    public void doGetDate() {

    }
}
