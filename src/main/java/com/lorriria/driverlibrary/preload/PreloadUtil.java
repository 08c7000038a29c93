/*
 * Downloads a zip with OkHttp, unpacks it into a folder under preloadPath chosen by the game
 * address, and reports the result through PreloadCallback. preloadGame enqueues an asynchronous
 * request. The response is written to preload.zip in the app cache directory, unpacked, and then
 * deleted. findIndexHtml then picks the entry page. Every success or failure path calls
 * downloadFinish on an OkHttp background thread, and only a success passes a non-null indexHtml.
 */
package com.lorriria.driverlibrary.preload;

import android.content.Context;
import android.os.Environment;

import com.lorriria.driverlibrary.util.FileUtil;
import com.lorriria.driverlibrary.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * zip模式：下载游戏zip并解压到引擎的预加载目录
 */
public class PreloadUtil {
    private static final String TAG = "PreloadUtil";
    private static final String INDEX_HTML = "index.html";

    /**
     * 引擎预加载根目录，其下按 "https/host/path/" 存放各地址的资源
     */
    public static String preloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/egretGame/preload/";

    /**
     * Needed only for getCacheDir, where the downloaded zip is staged.
     */
    private Context mContext;

    public PreloadUtil(Context context) {
        mContext = context;
    }

    /**
     * @param zipUrl   zip地址
     * @param baseHost 游戏地址目录，决定解压位置
     * @param callback 结果回调（后台线程）
     */
    public void preloadGame(String zipUrl, final String baseHost, final PreloadCallback callback) {
        // A new OkHttpClient is built for each call. enqueue returns at once, so preloadGame never
        // blocks its caller.
        Request request = new Request.Builder().url(zipUrl).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors such as a timeout or an unknown host end here, with the exception
                // text appended to the message.
                callback.downloadFinish(false, "zip下载失败：" + e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status such as 404 is reported as "http 404" before any file is
                    // created.
                    if (!response.isSuccessful()) {
                        callback.downloadFinish(false, "zip下载失败：http " + response.code(), null);
                        return;
                    }
                    String cacheDir = mContext.getCacheDir().getAbsolutePath() + File.separator;
                    FileUtil.createDirectoryIfNeeded(cacheDir);
                    // The file name is fixed, so two preloads must not run at once or they will
                    // write the same file.
                    File zipFile = FileUtil.recreateFile(cacheDir + "preload.zip");
                    // The body is read as a stream and copied in 8 KB chunks, so the whole zip is
                    // never held in memory.
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(zipFile);
                    byte[] buffer = new byte[8192];
                    int len;
                    // read returns -1 at end of stream. Only len bytes of each buffer are written,
                    // because the last chunk is usually shorter.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    // Closing before unZip makes sure every byte is on disk before the archive is
                    // opened.
                    out.flush();
                    out.close();

                    // The target is preloadPath followed by what FileUtil.getFileDirByUrl returns
                    // for baseHost, so the same baseHost always unpacks to the same folder.
                    String gameDir = preloadPath + FileUtil.getFileDirByUrl(baseHost);
                    boolean unZip = FileUtil.unZip(zipFile.getAbsolutePath(), gameDir);
                    // The zip is removed whether or not unpacking worked, before that result is
                    // checked.
                    FileUtil.deleteFileIfExists(zipFile.getAbsolutePath());
                    if (!unZip) {
                        callback.downloadFinish(false, "zip解压失败", null);
                        return;
                    }
                    // Yields a file name relative to gameDir, not a full path. The log line below
                    // shows the two joined.
                    String indexHtml = findIndexHtml(gameDir);
                    if (indexHtml == null) {
                        callback.downloadFinish(false, "zip中没有html入口文件", null);
                        return;
                    }
                    LogUtil.i(TAG, "zip解压完成：" + gameDir + indexHtml);
                    callback.downloadFinish(true, "", indexHtml);
                } catch (Exception e) {
                    // Any IO or runtime error while saving or unpacking is also reported as a
                    // download failure.
                    callback.downloadFinish(false, "zip下载失败：" + e, null);
                } finally {
                    // Runs on every path, the early returns included, so the connection is always
                    // released.
                    response.close();
                }
            }
        });
    }

    /**
     * 解压目录顶层的html文件，优先 index.html
     */
    private String findIndexHtml(String dir) {
        // The exact name is checked first, so index.html wins even when other html files would be
        // listed before it.
        if (new File(dir, INDEX_HTML).isFile()) {
            return INDEX_HTML;
        }
        // listFiles returns null when dir is missing or unreadable, which leads to the null
        // result. Otherwise the first top-level .html file in listing order is used, and
        // subfolders are not searched.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                // endsWith is case-sensitive, so a name such as GAME.HTML is not matched.
                if (f.isFile() && f.getName().endsWith(".html")) {
                    return f.getName();
                }
            }
        }
        return null;
    }

    /**
     * Called on the OkHttp thread, so an implementation must post any UI work to the main thread.
     */
    public interface PreloadCallback {
        void downloadFinish(boolean isSuccess, String msg, String indexHtml);
    }
}
