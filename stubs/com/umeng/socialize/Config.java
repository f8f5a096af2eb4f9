/* Stand-in for the Umeng share SDK's Config (not served by any registry): only the flag the app sets. */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
