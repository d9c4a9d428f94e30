/*
 * Keeps one DownloadTask per ad info object and starts its download the first time it is needed.
 * Callers reach the lazily created singleton through getInstance, then call getOrCreateHandle.
 * That method looks the ad info up in a HashMap and creates and stores a task if none is found. It
 * then wraps any given listener in a ForwardingAdListener, which logs each event before passing it
 * on, and starts the download when the task has no download id yet. Keys match by the ad info's
 * equals and hashCode.
 */
package ad.manager;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.util2.AdLogger;
import sdk.codec.BaseSdk;
import sdk.codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载任务缓存（按广告信息创建和复用 DownloadTask）
 */
public class AdLoaderCache<T extends BaseAdInfo> {

    /**
     * Written under the class lock and read without it; volatile makes the double-checked read in
     * getInstance see a fully built instance.
     */
    public static volatile AdLoaderCache instance;
    /**
     * Entries are added in getOrCreateHandle and never removed by this class, so each task stays
     * cached for as long as the singleton lives.
     */
    public Map<T, DownloadTask> handlesByInfo = new HashMap<>();

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance; the raw type means T is unchecked for callers.
     */
    public static AdLoaderCache getInstance(){
        if (instance==null){
            synchronized (AdLoaderCache.class){
                if (instance==null){
                    instance=new AdLoaderCache();
                }
            }
        }
        return instance;
    }

    /**
     * 获取或创建下载任务
     * @param context 上下文
     * @param adInfo 广告信息
     * @param listener 下载状态监听
     * @return 缓存的 DownloadTask 或新创建的 DownloadTask
     */
    public DownloadTask getOrCreateHandle(Context context, T adInfo, AdDownloadListener listener) {

        // Stays null when no listener is given, so a cached task is then left with the listener it
        // already had.
        ForwardingAdListener forwardingAdListener =null;
        if (listener!=null){
             forwardingAdListener = new ForwardingAdListener( listener);
        }

        // 检查缓存是否已有该广告信息的下载任务
        DownloadTask handle = handlesByInfo.get(adInfo);
        // A repeated call with an equal adInfo gets the stored task back instead of a new one, so
        // the same ad shares one task.
        if (handle == null) {
            // 缓存不存在，创建新的 DownloadTask
            handle = new DownloadTask(context);
            // 存入缓存
            handlesByInfo.put(adInfo, handle);
        }
        // Each call that passes a listener hands the task a fresh wrapper around it.
        if (forwardingAdListener !=null){
            handle.setListener(forwardingAdListener);
        }

        //如果没有下载，就开始下载
        if (handle.downloadId == 0) {
            //下载文件
            handle.start(adInfo.getActionUrl(), adInfo.getPackageName());
        }


        // Returned whether or not this call started the download; a downloadId of 0 is what marks
        // a task as not yet started.
        return handle;
    }

    /**
     * Decorator that logs each callback first and then forwards the same arguments unchanged to
     * the wrapped listener.
     */
    public static class ForwardingAdListener implements AdDownloadListener {
        public AdDownloadListener delegate;
        public ForwardingAdListener(AdDownloadListener delegate) {
            this.delegate=delegate;
        }

        @Override
        public void onDownloadCancel() {
            AdLogger.debug(StringDecoder.decode(new byte[]{}, 145),
                    StringDecoder.decode(new byte[]{}, 239));
            delegate.onDownloadCancel();
        }

        @Override
        public void onDownloadFailed(DownloadTask task, int errorCode) {
            Object[] message = new Object[]{};
            AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 160),message);

            delegate.onDownloadFailed(task, errorCode);
        }

        @Override
        public void onInstallFailed(int code) {
            String msg = StringDecoder.decode(new byte[]{}, 129)+
                    code;
            // Install failures are logged at error level with the code appended to the message;
            // every other callback here logs at debug level.
            AdLogger.error(StringDecoder.decode(new byte[]{}, 248), msg);
            delegate.onInstallFailed(code);
        }

        @Override
        public void onDownloadPaused(DownloadTask task, int progress) {
            Object[] message = new Object[]{};
            AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 216),message);
            delegate.onDownloadPaused(task, progress);
        }

        @Override
        public void onDownloadSuccess(DownloadTask task, String filePath) {
            Object[] message = new Object[]{};
            AdLogger.debugObjects(BaseSdk.decode(new byte[]{}, 90),message);
            delegate.onDownloadSuccess(task, filePath);
        }

        @Override
        public void onDownloadComplete(DownloadTask task) {
            AdLogger.debug(BaseSdk.decode(new byte[]{}, 74),
                    StringDecoder.decode(new byte[]{}, 159));
            delegate.onDownloadComplete(task);
        }

        @Override
        public void onDownloadStart(DownloadTask task) {
            AdLogger.debug(StringDecoder.decode(new byte[]{}, 91),
                    BaseSdk.decode(new byte[]{}, 223));
            delegate.onDownloadStart(task);
        }

        @Override
        public void onInstallStart() {
            AdLogger.debug(StringDecoder.decode(new byte[]{}, 128),
                    BaseSdk.decode(new byte[]{}, 107));
            delegate.onInstallStart();
        }

        @Override
        public void onInstallSuccess() {
            AdLogger.debug(BaseSdk.decode(new byte[]{}, 30),
                    BaseSdk.decode(new byte[]{}, 238));
            // As in each callback above, the log call runs before the delegate, so the entry is
            // written even if the delegate throws.
            delegate.onInstallSuccess();
        }



    }
}
