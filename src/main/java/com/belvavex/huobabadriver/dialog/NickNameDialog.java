/*
 * Edits a nickname. The caller can prefill the field with setNicknam. On confirm, the trimmed,
 * non-empty text goes back through the listener under tag "14" and the dialog closes. Cancel
 * closes with no callback.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.ToastUtil;

public class NickNameDialog extends ComonDialog implements View.OnClickListener {

    private DialogLisenterBack dBack;
    private EditText etNicknam;

    public NickNameDialog(Context context, DialogLisenterBack dBack){
        super(context,dBack);
        setDialogView(R.layout.dialog_nickname);
        this.dBack=dBack;
        bindDialog();
    }

    @Override
    public void bindDialog() {
        setDialogTitle("修改昵称");
        etNicknam = findViewById(R.id.et_nicknam);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_determine).setOnClickListener(this);
    }

    /**
     * Call this only after construction, because etNicknam is looked up in bindDialog, which the
     * constructor runs.
     */
    public void setNicknam(String nicknam){
        etNicknam.setText(nicknam);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_determine:
                // A value made only of whitespace is empty after trim, so the dialog shows a toast
                // and stays open instead of reporting.
                if (TextUtils.isEmpty(etNicknam.getText().toString().trim())) {
                    ToastUtil.showMessage("昵称不能为空");
                    return;
                }
                dBack.okLisenger("14",etNicknam.getText().toString().trim());
                dismiss();
                break;
        }
    }

}
