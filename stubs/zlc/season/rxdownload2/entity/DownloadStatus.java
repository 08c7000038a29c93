// Stand-in for RxDownload2's DownloadStatus: bytes downloaded so far and the total size of one download.
package zlc.season.rxdownload2.entity;

import java.util.Locale;

public class DownloadStatus {

    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    /** Total size in bytes, or -1 when the server does not tell it. */
    public long getTotalSize() {
        return totalSize;
    }

    /** The progress as a text like "42.00%" ("0.00%" while the total size is unknown). */
    public String getPercent() {
        double percent = totalSize > 0 ? downloadSize * 100.0 / totalSize : 0;
        return String.format(Locale.US, "%.2f%%", percent);
    }
}
