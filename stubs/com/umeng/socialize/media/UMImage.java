/* Stand-in for the Umeng share SDK's UMImage (not served by any registry): a thumbnail from a drawable. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
