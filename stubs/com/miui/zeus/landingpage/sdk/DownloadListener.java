// Stand-in for the landing-page SDK's download listener: the states of an app download, by its id.
package com.miui.zeus.landingpage.sdk;

public interface DownloadListener {
    void onDownloadStarted(String id);

    void onDownloadProgressUpdated(String id, int progress);

    void onDownloadPaused(String id);

    void onDownloadFinished(String id);

    void onDownloadFailed(String id, int error);

    void onCancelDownload(String id);

    void onInstallStart(String id);

    void onInstallSuccess(String id);

    void onInstallFailed(String id, int error);
}
