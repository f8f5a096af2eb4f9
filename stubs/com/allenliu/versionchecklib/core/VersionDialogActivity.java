/* Stand-in for AllenChecker's VersionDialogActivity (allenliu versionchecklib, not served by any registry):
   the update dialog screen. It reads the title, message and download URL from its extras and, unless a
   subclass overrides showVersionDialog(), shows them in a plain dialog whose buttons just close it
   (nothing is downloaded). */
package com.allenliu.versionchecklib.core;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class VersionDialogActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_DOWNLOAD_URL = "downloadUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showVersionDialog();
    }

    public String getVersionTitle() {
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    public String getVersionUpdateMsg() {
        return getIntent().getStringExtra(EXTRA_TEXT);
    }

    public String getDownloadUrl() {
        return getIntent().getStringExtra(EXTRA_DOWNLOAD_URL);
    }

    public void showVersionDialog() {
        new AlertDialog.Builder(this).setTitle(getVersionTitle()).setMessage(getVersionUpdateMsg())
                .setPositiveButton("确定", (d, w) -> finish())
                .setNegativeButton("取消", (d, w) -> finish())
                .setOnCancelListener(d -> finish())
                .show();
    }
}
