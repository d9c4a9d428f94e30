/*
 * Callback contract for a download task's lifecycle: start, pause, cancel, failure or success,
 * then install start, success or failure with a code.
 */
package ad.manager;

/**
 * 广告下载及安装过程中的各种状态回调
 */
public interface AdDownloadListener {

    // 下载取消
    void onDownloadCancel();

    // 安装失败（携带错误码）
    void onInstallFailed(int code);

    // 下载暂停
    void onDownloadPaused(DownloadTask task, int progress);

    // 下载完成（携带文件路径）
    void onDownloadSuccess(DownloadTask task, String filePath);

    /**
     * Carries only the task, unlike onDownloadSuccess, which also passes the file path.
     */
    void onDownloadComplete(DownloadTask task);

    // 下载开始
    void onDownloadStart(DownloadTask task);

    // 下载失败（携带错误码）
    void onDownloadFailed(DownloadTask task, int errorCode);

    // 调起安装
    void onInstallStart();

    // 安装完成
    void onInstallSuccess();

}
