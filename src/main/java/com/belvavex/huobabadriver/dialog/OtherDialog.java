/*
 * Collects a free-text reason. setType picks the title and the tag that will be returned. On
 * confirm the text is trimmed; empty input shows a toast and keeps the dialog open, and otherwise
 * the dialog closes and (type, text) goes to the listener.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.ToastUtil;

/**
 * Free-text reason, asked when the reason list's "其它" was chosen: type "7" a cancel reason, "8" a
 * complaint. Confirming returns (type, text).
 */
public class OtherDialog extends ComonDialog implements View.OnClickListener {

    private DialogLisenterBack dBack;
    private EditText etOther;
    private String type;

    public OtherDialog(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        this.dBack = dBack;
        // The layout must be set before bindDialog, because that method looks up et_other and both
        // buttons inside it.
        setDialogView(R.layout.dialog_other);
        bindDialog();
    }

    @Override
    public void bindDialog() {
        etOther = findViewById(R.id.et_other);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_determine).setOnClickListener(this);
    }

    /**
     * Only "7" and "8" change the title; any other value leaves the title as it was but is still
     * passed back on confirm. If setType is never called, the type returned is null.
     */
    public void setType(String type) {
        this.type = type;
        if ("7".equals(type)) {
            setDialogTitle("其它取消原因");
        } else if ("8".equals(type)) {
            setDialogTitle("其它投诉原因");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_determine:
                // Trimming makes input of only spaces count as empty, so it is refused just like
                // no input.
                String text = etOther.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showMessage("请输入原因");
                    return;
                }
                dismiss();
                dBack.okLisenger(type, text);
                break;
        }
    }
}
