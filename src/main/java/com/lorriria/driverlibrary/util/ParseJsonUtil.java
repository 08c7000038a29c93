/*
 * Fetches a config JSON asynchronously with OkHttp and reads its zipUrl field. It then returns
 * that value, together with the folder of the JSON address from parseHost, through ParseCallback.
 * Each path ends in parseSuccess or parseFail on an OkHttp background thread.
 */
package com.lorriria.driverlibrary.util;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 解析zip模式的配置JSON
 */
public class ParseJsonUtil {

    /**
     * url 到最后一个 '/'（含）为止；无效url返回 ""
     */
    public String parseHost(String url) {
        // Input with no host, such as a relative path, gives the empty string.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(Uri.parse(url).getHost())) {
            return "";
        }
        return url.substring(0, url.lastIndexOf('/') + 1);
    }

    /**
     * 在线获取JSON，取出 zipUrl
     */
    public void parseFileJsonOnLine(final String jsonUrl, final ParseCallback callback) {
        // Request.Builder.url throws IllegalArgumentException for a malformed address, and it does
        // so on the calling thread before anything is enqueued.
        Request request = new Request.Builder().url(jsonUrl).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.parseFail(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        callback.parseFail("http " + response.code());
                        return;
                    }
                    // optString returns "" when zipUrl is missing, so a missing key and an empty
                    // value both fail below. Invalid JSON throws and is caught further down.
                    String zipUrl = new JSONObject(response.body().string()).optString("zipUrl");
                    if (TextUtils.isEmpty(zipUrl)) {
                        callback.parseFail("zipUrl is empty");
                        return;
                    }
                    // baseHost is taken from the JSON address, not from the zip address.
                    callback.parseSuccess(zipUrl, parseHost(jsonUrl));
                } catch (Exception e) {
                    callback.parseFail(e.toString());
                } finally {
                    // Closes the response on every path, the early returns included.
                    response.close();
                }
            }
        });
    }

    /**
     * Both methods run on an OkHttp worker thread, not on the main thread.
     */
    public interface ParseCallback {
        void parseSuccess(String zipUrl, String baseHost);

        void parseFail(String error);
    }
}
