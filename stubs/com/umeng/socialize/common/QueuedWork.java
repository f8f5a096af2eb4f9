/* Stand-in for the Umeng share SDK's QueuedWork (not served by any registry): only the flag the app sets. */
package com.umeng.socialize.common;

public class QueuedWork {
    public static boolean isUseThreadPool = true;
}
