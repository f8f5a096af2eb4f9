/* Stand-in for okhttputils' RequestCall (not served by any registry): a built request, sent by execute. */
package com.zhy.http.okhttp.request;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(StringCallback callback) {
        OkHttpUtils.send(request, callback);
    }
}
