/* Stand-in for okhttputils' PostStringBuilder (not served by any registry): a POST with a string body. */
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class PostStringBuilder {
    private final Request.Builder builder = new Request.Builder();
    private String url;
    private String content = "";
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(builder.url(OkHttpUtils.serverUrl(url))
                .post(RequestBody.create(mediaType, content)).build());
    }
}
