/*
 * Shows a title and body supplied through setData and closes when its single acknowledge button is
 * tapped. It never reports through the listener.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;

public class NoticeDialog extends ComonDialog implements View.OnClickListener {

    private DialogLisenterBack dBack;
    private Context mContext;

    public NoticeDialog (Context context, DialogLisenterBack dBack){
        super(context,dBack);
        mContext = context;
        setContentView(R.layout.dialog_notice);
        this.dBack=dBack;
        bindDialog();
    }

    @Override
    public void bindDialog() {
        findViewById(R.id.btn_i_know).setOnClickListener(this);
    }

    /**
     * Both text views are looked up on each call, so this works at any time after the constructor
     * has set the layout.
     */
    public void setData(String title,String content){
        ((TextView)findViewById(R.id.tv_title)).setText(title);
        ((TextView)findViewById(R.id.tv_content)).setText(content);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_i_know:
                dismiss();
                break;
        }
    }

}
