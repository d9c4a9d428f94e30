/*
 * Immutable value that Downloader builds from each ProgressEvent for a download's id and passes to
 * the observer registered for that id. It carries the status code, the progress and the file path
 * exactly as the event gave them.
 */
package app.core.base.common.download;

/** What {@link Downloader} reports to an observer: status 0 start, 1 progress, 2 done, 3 fail. */
public class DownloadResult {
    private final int status;
    private final int progress;
    private final String filePath;

    public DownloadResult(int status, int progress, String filePath) {
        this.status = status;
        this.progress = progress;
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getFilePath() {
        return filePath;
    }
}
