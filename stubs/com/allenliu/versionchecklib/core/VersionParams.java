/* Stand-in for AllenChecker's VersionParams (allenliu versionchecklib, not served by any registry): the
   settings of one version check. Only what the stand-in acts on has getters; nothing is downloaded, so the
   request URL and the download/notification flags are only kept. */
package com.allenliu.versionchecklib.core;

import java.io.Serializable;

/**
 * Carries one version check's settings as a Serializable object, so it can ride in an Intent under
 * KEY. The Builder writes straight into a single instance and build() returns that same one, so
 * setters called after build() still change it.
 */
public class VersionParams implements Serializable {
    public static final String KEY = "VERSION_PARAMS";
    private String requestUrl;
    private Class<?> service;
    private Class<?> customDownloadActivityClass;
    private boolean forceRedownload;
    private boolean showNotification;
    private boolean showDownloadingDialog;
    private boolean onlyDownload;
    private String downloadUrl;
    private String title;
    private String updateMsg;

    public Class<?> getService() {
        return service;
    }

    public Class<?> getCustomDownloadActivityClass() {
        return customDownloadActivityClass;
    }

    public boolean isOnlyDownload() {
        return onlyDownload;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public static class Builder {
        private final VersionParams params = new VersionParams();

        public Builder setRequestUrl(String requestUrl) {
            params.requestUrl = requestUrl;
            return this;
        }

        public Builder setService(Class<?> service) {
            params.service = service;
            return this;
        }

        public Builder setForceRedownload(boolean forceRedownload) {
            params.forceRedownload = forceRedownload;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            params.showNotification = showNotification;
            return this;
        }

        public Builder setShowDownloadingDialog(boolean showDownloadingDialog) {
            params.showDownloadingDialog = showDownloadingDialog;
            return this;
        }

        public Builder setCustomDownloadActivityClass(Class<?> activityClass) {
            params.customDownloadActivityClass = activityClass;
            return this;
        }

        public Builder setOnlyDownload(boolean onlyDownload) {
            params.onlyDownload = onlyDownload;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            params.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setUpdateMsg(String updateMsg) {
            params.updateMsg = updateMsg;
            return this;
        }

        public VersionParams build() {
            return params;
        }
    }
}
