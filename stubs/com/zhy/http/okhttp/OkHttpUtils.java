/* Stand-in for okhttputils' OkHttpUtils (com.zhy, not served by any registry): sends through okhttp 2.7.5
   asynchronously and answers on the main thread. System property hbb.server, when set, replaces each
   request URL's scheme://host[:port]. */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Puts the hbb.server address in place of the URL's scheme://host[:port], keeping path and query. */
    public static String serverUrl(String url) {
        String server = System.getProperty("hbb.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int start = url.indexOf("://");
        int slash = start < 0 ? -1 : url.indexOf('/', start + 3);
        return slash < 0 ? server : server + url.substring(slash);
    }

    public static void send(final Request request, final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request r, final IOException e) {
                main.post(() -> callback.onError(request, e));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String body;
                try {
                    body = response.body().string();
                } catch (final IOException e) {
                    main.post(() -> callback.onError(request, e));
                    return;
                }
                if (!response.isSuccessful()) {
                    final IOException e = new IOException("response code " + response.code() + ": " + body);
                    main.post(() -> callback.onError(request, e));
                    return;
                }
                main.post(() -> callback.onResponse(body));
            }
        });
    }
}
