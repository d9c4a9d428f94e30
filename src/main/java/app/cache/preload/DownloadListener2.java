/*
 * Callback for one download's outcome: finished, or failed with a code.
 */
package app.cache.preload;

public interface DownloadListener2 {
    void onComplete(String url, boolean tempFile);

    void onDownloadFailed(String url, int code);
}
