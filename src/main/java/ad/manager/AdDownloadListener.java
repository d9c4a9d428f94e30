package ad.manager;

/**
 * 广告下载及安装过程中的各种状态回调
 */
public interface AdDownloadListener {

    void onDownloadStart();
    // 下载进度更新
    void onProgressUpdate(DownloadTask task, int progress);

    void onDownloadProgress(int progress);

    // 下载暂停
    void onDownloadPaused(DownloadTask task, int progress);

    // 下载失败（携带错误信息）
    void onDownloadFailed(DownloadTask task, String errorMsg);

    // 下载完成
    void onDownloadComplete(DownloadTask task);

    // 调起安装
    void onInstallStart();

    // 安装完成
    void onInstallSuccess();

    void onDownloadResume(DownloadTask task);

}
