/*
 * Its single button closes the dialog, then asks the application singleton to exit all activities
 * except the one named MainActivity, and finally starts SelectActivity from the stored context.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.belvavex.huobabadriver.ui.SelectActivity;

public class OfflineDialog extends ComonDialog implements View.OnClickListener {

    private DialogLisenterBack dBack;
    private Context mContext;

    public OfflineDialog(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        this.mContext = context;
        setContentView(R.layout.dialog_offline);
        this.dBack = dBack;
        bindDialog();
    }

    @Override
    public void bindDialog() {
        findViewById(R.id.tv_cxdl).setOnClickListener(this);
    }

    /**
     * Every click lands here with no id check; tv_cxdl is the only view registered. Dismiss runs
     * first, so the dialog is gone before the other activities are exited and SelectActivity is
     * started.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        MyApplication.getInstance().exitAppExcept(MainActivity.class.getSimpleName());
        mContext.startActivity(new Intent(mContext, SelectActivity.class));
    }
}
