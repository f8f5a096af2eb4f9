/* Stand-in for AllenChecker's AVersionService (allenliu versionchecklib, not served by any registry): with
   onlyDownload it opens the dialog activity (the custom class given, else VersionDialogActivity) with the
   title, message and download URL as extras. It downloads nothing and requests nothing, so onResponses,
   the subclass's hook for a version server's reply, is never called here. */
package com.allenliu.versionchecklib.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class AVersionService extends Service {
    private VersionParams params;

    public abstract void onResponses(AVersionService service, String response);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        params = intent == null ? null : (VersionParams) intent.getSerializableExtra(VersionParams.KEY);
        if (params != null && params.isOnlyDownload()) {
            showVersionDialog(params.getDownloadUrl(), params.getTitle(), params.getUpdateMsg());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
        Class<?> activity = params != null && params.getCustomDownloadActivityClass() != null
                ? params.getCustomDownloadActivityClass() : VersionDialogActivity.class;
        startActivity(new Intent(this, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(VersionDialogActivity.EXTRA_TITLE, title)
                .putExtra(VersionDialogActivity.EXTRA_TEXT, updateMsg)
                .putExtra(VersionDialogActivity.EXTRA_DOWNLOAD_URL, downloadUrl)
                .putExtra(VersionParams.KEY, params));
    }
}
