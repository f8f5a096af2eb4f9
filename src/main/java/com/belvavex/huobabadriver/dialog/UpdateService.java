package com.belvavex.huobabadriver.dialog;

import com.allenliu.versionchecklib.core.AVersionService;
import com.belvavex.huobabadriver.util.AppUtils;
import com.belvavex.huobabadriver.util.LogUtil;

import org.json.JSONObject;

/**
 * The version checker's service. HomeFragment asks the app server itself (user/checkVersions) and
 * starts the checker with onlyDownload, so the checker goes straight to the update dialog. Should
 * the checker fetch a reply itself, it is read as HomeFragment reads checkVersions: the dialog is
 * offered when driverAndroidVersions (dots stripped) is above this app's version.
 */
public class UpdateService extends AVersionService {

    @Override
    public void onResponses(AVersionService service, String response) {
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");
            // Dots are removed before parsing, e.g. "1.2.3" becomes 123.
            int serverVersion = Integer.valueOf(data.getString("driverAndroidVersions").replace(".", ""));
            if (AppUtils.getVersion(this) < serverVersion) {
                // driverVersionsUrl is a path appended to the API host.
                service.showVersionDialog("https://www.freight.example/api" + data.getString("driverVersionsUrl"),
                        "检测到新版本", "");
            }
        } catch (Exception e) {
            // A malformed reply, a missing field or a non-numeric version is logged, and no dialog
            // is offered.
            LogUtil.e("UpdateService", e);
        }
    }
}
