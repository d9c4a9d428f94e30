/*
 * Abstract downloader whose subclasses implement download and report each outcome through
 * notifySuccess or notifyFailed, which forward to the listener only when one has been set.
 */
package app.cache.preload;

public abstract class BaseDownloader {

    public DownloadListener2 listener;

    public void notifySuccess(String url, boolean download) {
        if (listener != null) listener.onComplete(url, download);
    }

    public void notifyFailed(String url, int code) {
        if (listener != null) listener.onDownloadFailed(url, code);
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public abstract void download(String url, String path, boolean notify, boolean onWifi);
}
