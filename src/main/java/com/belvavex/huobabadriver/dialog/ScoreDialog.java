/*
 * Shows a message tied to a score. On confirm, it sends that score as text under tag "4" and
 * closes; cancel closes silently. setContent and setTitle are the only places the score is stored.
 * If neither is called, confirm sends the default 0.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;

public class ScoreDialog extends ComonDialog implements View.OnClickListener {
    private TextView mContentView;
    private int score;
    private DialogLisenterBack dBack;

    public ScoreDialog(Context context, DialogLisenterBack dBack){
        super(context,dBack);
        this.dBack=dBack;
        setDialogView(R.layout.dialog_score_show);
        bindDialog();
    }

    @Override
    public void bindDialog() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_determine).setOnClickListener(this);
        mContentView = findViewById(R.id.tips_content_tv);
        // The null check skips hiding the title when the base layout has no title view.
        if (null != tvDialogTitle)
            tvDialogTitle.setVisibility(View.GONE);
    }

    public void setContent(String data,int score) {
        mContentView.setText(data);
        this.score = score;
    }

    public void setTitle(String data, int score) {
        setDialogTitle(data);
        this.score = score;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_determine:
                // Example: after setContent(text, 5), confirm reports "5".
                dBack.okLisenger("4", score+"");
                dismiss();
                break;
        }
    }
}
