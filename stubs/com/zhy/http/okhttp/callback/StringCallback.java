/* Stand-in for okhttputils' StringCallback (not served by any registry): answers on the main thread. */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class StringCallback {
    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
