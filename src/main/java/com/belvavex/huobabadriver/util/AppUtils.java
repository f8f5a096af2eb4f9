package com.belvavex.huobabadriver.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ImageView;

import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * App version, QR codes and the GPS check.
 */
public class AppUtils {

    /** Side of a QR code in pixels. */
    private static final int QR_SIZE = 400;

    /**
     * The version name with its dots removed ("2.1.3" gives 213), the form the server's version is
     * compared in; the version code when there is no name.
     */
    public static int getVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        if (info.versionName == null) {
            return info.versionCode;
        }
        // "1.0" gives 10. A name with other characters, e.g. "2.1.3-beta", makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(info.versionName.replace(".", ""));
    }

    /** Shows the QR code of the text in the image view. */
    public static void createQRcodeImage(ImageView imageView, String url) {
        // null means no logo is drawn in the middle of the code.
        Bitmap bitmap = CodeUtils.createImage(url, QR_SIZE, QR_SIZE, null);
        imageView.setImageBitmap(bitmap);
    }

    /** Asks to open the location settings when GPS is off. */
    public static void initGPS(final Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Returns without asking when the device has no location service.
        if (manager == null || manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("请打开GPS，以便导航和记录行程")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This only opens the settings. Whether GPS was then switched on is not
                        // checked again here.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
