/*
 * One event class covers every stage of a download, keyed by id. The constructor that was used,
 * and so the status, decides which fields mean anything. Fields that constructor does not set keep
 * Java's defaults of 0 or null.
 */
package app.download.worker;

/**
 * A download's state, posted by {@link DownloadWorker} on EventBus: status 0 start, 1 progress, 2 done, 3 fail.
 */
public class ProgressEvent {
    public final long id;
    public final int status;
    public int progress;
    public int code;
    public long length;
    public String message;
    public String filePath;

    /** Failure: the work's code and the error's message. */
    public ProgressEvent(long id, int status, int code, String message) {
        this.id = id;
        this.status = status;
        this.code = code;
        this.message = message;
    }

    /** Start: the progress already on disk. */
    public ProgressEvent(long id, int status, int code, int progress) {
        this.id = id;
        this.status = status;
        this.code = code;
        this.progress = progress;
    }

    /** Progress: the percent and the bytes written so far. */
    public ProgressEvent(long id, int status, int progress, long length) {
        this.id = id;
        this.status = status;
        this.progress = progress;
        this.length = length;
    }

    /** Done: the downloaded file. */
    public ProgressEvent(long id, int status, String filePath) {
        this.id = id;
        this.status = status;
        // Completion always reports the full 100 percent, whatever progress was last posted.
        this.progress = 100;
        this.filePath = filePath;
    }
}
