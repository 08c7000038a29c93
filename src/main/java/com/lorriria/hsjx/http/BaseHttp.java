/*
 * Sends GET or POST requests asynchronously through one shared OkHttp client and reports each
 * outcome through a two-method callback. Every public entry point builds a Request and passes it
 * to one enqueue helper, so all calls share the same failure and response handling.
 */
package com.lorriria.hsjx.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 异步请求，回调在 OkHttp 的线程上执行
 */
public class BaseHttp {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    public interface RequestCallback {
        void success(String msg);

        void fail(String msg);
    }

    public static void okhttpRequest(String url, RequestCallback callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    public static void okhttpRequestPost(String url, RequestBody body, RequestCallback callback) {
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    public static void okhttpPostRequest(String url, String json, RequestCallback callback) {
        okhttpRequestPost(url, RequestBody.create(JSON, json), callback);
    }

    private static void enqueue(Request request, final RequestCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can be null, and String.valueOf turns that into the text "null"
                // rather than handing null to the callback.
                callback.fail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read fully into a string before the response is closed, and the
                    // finally closes it even when reading throws.
                    body = response.body() != null ? response.body().string() : "";
                } finally {
                    response.close();
                }
                // The status is still readable after close because it comes from the status line,
                // not the body; a non-2xx reply reports its code and message instead of the body
                // text.
                if (response.isSuccessful()) {
                    callback.success(body);
                } else {
                    callback.fail("HTTP " + response.code() + " " + response.message());
                }
            }
        });
    }
}
