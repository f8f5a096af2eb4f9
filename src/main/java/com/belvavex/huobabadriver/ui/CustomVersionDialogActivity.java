package com.belvavex.huobabadriver.ui;

import com.allenliu.versionchecklib.core.VersionDialogActivity;

/**
 * The update dialog opened by AllenChecker (HomeFragment passes it to
 * setCustomDownloadActivityClass); it shows the title and message given to the checker. The
 * statics are set by HomeFragment before each check.
 */
public class CustomVersionDialogActivity extends VersionDialogActivity {
    /**
     * These statics are shared by every instance and keep their values between checks until
     * HomeFragment sets them again.
     */
    public static int customVersionDialogIndex = 2;
    public static boolean isCustomDownloading = false;
    public static boolean isForceUpdate = false;
}
