/*
 * Sends JSON posts and file uploads to the server and turns the replies into typed callbacks for
 * subclasses. doPost and doAtyPost encrypt the body with a fresh uuid, send that uuid and the
 * stored uid as headers, and decrypt the reply with the same uuid. doFile sends a multipart upload
 * and passes the raw reply on. Replies that decrypt to non-empty text, and every doFile reply, go
 * through Response, which reads the status and data of the reply and calls one of the onFragment
 * hooks. setUserVisibleHint keeps isVisible in step and calls onVisible or onInvisible.
 */
package com.belvavex.huobabadriver.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.belvavex.huobabadriver.http.OkHttpUtil;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonFragment extends Fragment {
    /**
     * fragment是否可见
     */
    protected boolean isVisible;

    /**
     * Failures here reach subclasses: a network error and a reply that decrypts to empty text both
     * call onFragmentError with status 0. This variant also sends the stored token header, which
     * doAtyPost does not.
     */
    public void doPost(final String url, String data) {
        // Each request keeps its own uuid, so overlapping posts decrypt their own replies.
        final String uuid = OkHttpUtil.getUUID();
        LogUtil.e("UUID:" + uuid + "数据 :" + data);
        // The encrypted body, the uuid header and the decryption in onResponse must all use the
        // same uuid value, because the reply is decrypted with it.
        OkHttpUtils.postString().url(url)
                .content(OkHttpUtil.DynamicUrlParamEncry(data, uuid))
                .addHeader("uuid", uuid)
                .addHeader("uid", SpUtil.uid())
                .addHeader("token", SpUtil.token())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LogUtil.e("fragment链接: " + url);
                        LogUtil.e("错误返回数据:" + request.body().toString() + "  e:" + e.getMessage());
                        // Status 0 marks a failed request, as opposed to a server status that
                        // Response passes on.
                        onFragmentError(0, url);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Decryption runs again for the log and for Response, each time with the
                        // same response and uuid.
                        if (!TextUtils.isEmpty(OkHttpUtil.DynamicUrlParamDecryption(response, uuid))) {
                            LogUtil.e("fragment链接: " + url);
                            LogUtil.e(" 解密后数据：" + OkHttpUtil.DynamicUrlParamDecryption(response, uuid));
                            Response(OkHttpUtil.DynamicUrlParamDecryption(response, uuid), url);
                        } else {
                            onFragmentError(0, url);
                        }
                    }
                });
    }

    /**
     * Works like doPost, but a failure only shows a toast and writes a log: onFragmentError is not
     * called, and a reply that decrypts to empty text gets no callback at all. Calls to the
     * taskUpUserLonLat and addPath URLs skip the request logs and the failure toast.
     */
    public void doAtyPost(final String url, String data) {
        // Each call uses its own local uuid, so overlapping calls do not disturb one another's
        // decryption.
        final String uuid = OkHttpUtil.getUUID();
        // The two nested checks act as one condition: the logs are written only when the URL is
        // neither of the two.
        if (!url.equals("https://www.freight-app.example/hbb/user/taskUpUserLonLat"))
            if(!url.equals("https://www.freight-app.example/hbb/order/addPath")){
                LogUtil.e("UUID:" + uuid + "数据 :" + data);
                LogUtil.e("SpUtil.uid():" + SpUtil.uid());
                LogUtil.e("链接:" + url);
            }

        OkHttpUtils.postString().url(url)
                .content(OkHttpUtil.DynamicUrlParamEncry(data, uuid))
                .addHeader("uuid", uuid)
                .addHeader("uid", SpUtil.uid())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (!url.equals("https://www.freight-app.example/hbb/user/taskUpUserLonLat")&&!url.equals("https://www.freight-app.example/hbb/order/addPath")) {
                            // The toast uses getActivity() as its context and is skipped for the
                            // same two URLs.
                            ToastUtil.show(getActivity(),"连接服务器失败，请稍后重试!");
                        }
                        LogUtil.e("doAtyPost错误返回数据:" + request.body().toString());
                        LogUtil.e("  e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(OkHttpUtil.DynamicUrlParamDecryption(response, uuid))) {
                            if (!url.equals("https://www.freight-app.example/hbb/user/taskUpUserLonLat"))
                                if (!url.equals("https://www.freight-app.example/hbb/order/addPath")) {
                                    LogUtil.e("doAtyPost解密后数据：" + OkHttpUtil.DynamicUrlParamDecryption(response, uuid));
                                }
                            // For addPath a success line is still logged, although its other logs
                            // are skipped above.
                            if(url.equals("https://www.freight-app.example/hbb/order/addPath")){
                                LogUtil.e("上传历史轨迹成功");
                            }
                            Response(OkHttpUtil.DynamicUrlParamDecryption(response, uuid), url);
                        }
                    }
                });
    }

    /**
     * Uploads one file as the multipart part "uploadFile", named "hbb" followed by the current
     * millisecond clock and ".png". No uuid, uid or token header is sent and the reply is not
     * decrypted, so Response must be able to parse it as plain JSON.
     */
    public void doFile(final String url, File file) {
        OkHttpUtils.post()
                .url(url)
                .addFile("uploadFile", "hbb" + System.currentTimeMillis() + ".png", file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (!url.equals("https://www.freight-app.example/hbb/user/taskUpUserLonLat")&&!url.equals("https://www.freight-app.example/hbb/order/addPath")) {
                            ToastUtil.show(getActivity(),"连接服务器失败，请稍后重试!");
                        }
                        LogUtil.e("错误数据 e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("接收到数据：" + response);
                        Response(response, url);
                    }
                });
    }

    /**
     * Parses the common reply envelope: status 200 goes to onFragmentJSONObject or
     * onFragmentJSONArray depending on the type of "data", or to onFragmentString when "data" is
     * absent; any other status shows "info" and calls onFragmentError, as does a reply that cannot
     * be read (status 0, as for a network error).
     */
    public void Response(String response, String url) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            // getInt throws JSONException when status is missing; that lands in the catch below,
            // which reports status 0.
            int status = jsonobject.getInt("status");
            String info = "";
            // info stays empty when absent, so a reply that is not 200 and has no info shows an
            // empty message.
            if (jsonobject.has("info"))
                info = jsonobject.getString("info");

            if (status == 200) {
                if (jsonobject.has("data")) {
                    Object data = jsonobject.get("data");
                    // With status 200 and data that is neither an object nor an array, such as a
                    // string or number, no hook is called.
                    if (data instanceof JSONObject) {
                        LogUtil.e("JSONObject");
                        onFragmentJSONObject(jsonobject.getJSONObject("data"), url);
                    } else if (data instanceof JSONArray) {
                        LogUtil.e("JSONArray");
                        onFragmentJSONArray(jsonobject.getJSONArray("data"), url);
                    }

                } else {
                    // The status passed here is always 200.
                    onFragmentString(status, url);
                }
            } else {
                ToastUtil.showMessage(info);
                onFragmentError(status, url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFragmentError(0, url);
        }
    }

    protected void onVisible() {

    }

    protected void onInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super stores the flag first, so getUserVisibleHint below reads the new value.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }


    /**
     * Empty default hooks: subclasses override only the ones they need, and each hook receives the
     * request URL so that one fragment can tell several requests apart.
     */
    public void onFragmentJSONObject(JSONObject jsonObject, String url) {
    }

    public void onFragmentJSONArray(JSONArray jsonArray, String url) {
    }

    public void onFragmentString(int status, String url) {
    }

    public void onFragmentError(int status, String url) {

    }

    public void onFragmentwork(String url) {

    }

}
