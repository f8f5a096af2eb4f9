/* Stand-in for AllenChecker (allenliu versionchecklib, not served by any registry): starts the params' service
   with the params as the extra VersionParams.KEY. */
package com.allenliu.versionchecklib.core;

import android.content.Context;
import android.content.Intent;

public class AllenChecker {

    public static void startVersionCheck(Context context, VersionParams params) {
        context.startService(new Intent(context, params.getService()).putExtra(VersionParams.KEY, params));
    }
}
