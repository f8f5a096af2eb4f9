/* Stand-in for okhttputils' PostFormBuilder (not served by any registry): a multipart form-data POST of files. */
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;

public class PostFormBuilder {
    private final MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
    private String url;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        String type = URLConnection.guessContentTypeFromName(filename);
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        body.addFormDataPart(name, filename, RequestBody.create(mediaType, file));
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(OkHttpUtils.serverUrl(url)).post(body.build()).build());
    }
}
