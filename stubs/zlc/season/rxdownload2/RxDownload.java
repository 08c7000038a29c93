// Stand-in for RxDownload2's RxDownload: a small working downloader. download() fetches the url with OkHttp on
// the subscribing thread (callers subscribe on Schedulers.io()) into a temp file beside the target, emitting a
// DownloadStatus as bytes arrive, then renames it and completes. On an error the whole download is tried again,
// up to maxRetryCount times, then onError. One connection per download (maxThread is accepted and not used).
package zlc.season.rxdownload2;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class RxDownload {

    private static RxDownload instance;

    private final OkHttpClient client = new OkHttpClient();
    private int maxThread = 3;
    private int maxRetryCount = 3;

    /**
     * This stub ignores the context, unlike RxDownload2, which keeps it for its own download
     * handling.
     */
    private RxDownload(Context context) {
    }

    public static synchronized RxDownload getInstance(Context context) {
        if (instance == null) {
            instance = new RxDownload(context);
        }
        return instance;
    }

    public RxDownload maxThread(int max) {
        maxThread = max;
        return this;
    }

    public RxDownload maxRetryCount(int max) {
        maxRetryCount = max;
        return this;
    }

    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        final int retries = maxRetryCount;
        return Observable.create(emitter -> {
            int attempt = 0;
            while (true) {
                try {
                    if (fetch(url, new File(savePath, saveName), emitter)) {
                        emitter.onComplete();
                    }
                    return;
                } catch (IOException e) {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (attempt++ >= retries) {
                        emitter.tryOnError(e);
                        return;
                    }
                }
            }
        });
    }

    /** Downloads each upstream item's url into the default download folder (the public Downloads folder). */
    public <Upstream> ObservableTransformer<Upstream, DownloadStatus> transform(final String url, final String saveName) {
        final String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        return upstream -> upstream.flatMap(item -> download(url, saveName, savePath));
    }

    /** Returns false when the subscriber went away before the end. */
    private boolean fetch(String url, File target, ObservableEmitter<DownloadStatus> emitter) throws IOException {
        File dir = target.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File temp = new File(dir, target.getName() + ".tmp");
        final Call call = client.newCall(new Request.Builder().url(url).build());
        emitter.setCancellable(call::cancel);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (emitter.isDisposed()) {
                        break;
                    }
                    emitter.onNext(new DownloadStatus(done, total));
                }
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        }
        if (emitter.isDisposed()) {
            temp.delete();
            return false;
        }
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp + " to " + target);
        }
        return true;
    }
}
