/*
 * Turns a user's click on an ad into one action: opening the installed app by deeplink or package
 * name, handing a link to an external downloader app, starting a download that later installs the
 * APK, or opening the landing page in a browser or the in-app WebView. A click enters through
 * reportClick, which filters by click area, allows at most one click per second and then runs
 * handleClick on a background executor. handleClick stores the clicked ad in adInfo, and the
 * download listener and the package-install receiver read that shared field when they report
 * events, so their events refer to whichever ad was clicked last. Receivers registered during a
 * click are released when the matching package is installed or when releaseReceivers is called.
 */
package adsdk.internal.core.runtime.module.click;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.util.AdInfoCache;
import ad.manager.AdLoaderCache;
import ad.sdk.internal.core.base.process.Processor;
import app.ad.sdk.core.lib.install.ResponseDecoder;
import ad.manager.DownloadTask;
import app.ad.launch.LauncherFactory;
import ad.cache.PopupManager;
import ads.analytics.MonitorReporter;
import app.ad.util2.AdLogger;
import app.ad.util2.DeviceInfo;
import app.ad.util2.FileUtils;
import app.device.util.DigestUtil;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.ad.util2.StorageDirs;
import app.ad.util2.ThreadPools;
import app.ad.util2.ThreadUtils;
import textcodec.runtime.core.strings.decode.StringCipher;
import textcodec.runtime.core.strings.decode.StringCipherAlt;

/**
 * 广告点击处理器
 * 根据广告信息类型（应用下载/跳转页面）处理用户点击事件
 */
public class AdClickHandler<T extends BaseAdInfo> {

    /**
     * Application context, so receivers and activity launches are tied to the application rather
     * than to whatever context the caller passed in.
     */
    public Context appContext;
    /**
     * Current download handle; startDownload uses it to skip a second download while one is
     * running and to reopen a finished file.
     */
    public DownloadTask downloadTask;
    /**
     * Non-null exactly while registerDownloadReceiver's receiver is registered; both release
     * methods set it back to null.
     */
    public ResponseDecoder downloadReceiver;
    /**
     * Non-null while the package-install receiver is registered; registerInstallReceiver uses it
     * to avoid registering twice.
     */
    public PackageInstallReceiver installReceiver;
    /**
     * Sink for every AdEvent this handler reports.
     */
    public MonitorReporter<T> listener;
    /**
     * Ad from the latest handleClick call; the inner listener and receiver have no ad of their own
     * and read this field. It stays null until the first click is handled.
     */
    public T adInfo;
    /**
     * Time in milliseconds of the last accepted click; it starts at 0, so the first click always
     * passes the interval check.
     */
    public long lastClickTime;

    public AdClickHandler(Context context, MonitorReporter<T> callback) {
        this.appContext = context.getApplicationContext();
        this.listener = callback;
        // Built from the global application rather than the passed context; tryOpenDeeplink uses
        // it to decide whether a deeplink needs opening.
        validator = new Processor(AppHolder.getApplication());
    }

    public Processor validator;

    /**
     * Reports a start event, then success or failure; a null package name counts as failure
     * without attempting a launch.
     */
    public final void launchApp(T adInfo) {
        listener.track(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);

        if (adInfo.getPackageName() != null && DeviceInfo.launchApp(appContext, adInfo.getPackageName())) {
            listener.track(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
        } else {
            listener.track(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo);
        }
    }

    // 注册广告点击事件下载文件的回调
    public ad.manager.AdDownloadListener downloadCallback = new AdDownloadListener(null);

    /**
     * Does nothing while a download is running. If the previous task finished and its file still
     * exists, it opens that file instead of downloading again; otherwise it gets or creates a
     * handle from AdLoaderCache that reports through downloadCallback.
     */
    public final void startDownload(T adInfo) {
        if (downloadTask == null || !downloadTask.downloading) {

            // Example: status successful but the file was deleted, so exists is false and a new
            // handle is fetched.
            if (downloadTask != null && downloadTask.status == DownloadManager.STATUS_SUCCESSFUL && FileUtils.exists(downloadTask.filePath)) {
                downloadTask.openFile();
            } else {
                downloadTask = AdLoaderCache.getInstance().getOrCreateHandle(appContext, adInfo, downloadCallback);
            }
        }
    }

    /**
     * Clears the receiver's callback before unregistering so it stops forwarding to
     * downloadCallback. The field is nulled only if unregistering succeeds; any exception is
     * logged and swallowed.
     */
    public void releaseDownloadReceiver() {
        try {
            if (downloadReceiver != null) {
                downloadReceiver.clearCallback();
                appContext.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }

        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringCipher.decode(new byte[]{}, 59), StringCipher.decode(new byte[]{}, 28), e);
        }
    }

    /**
     * Registers at most once while installReceiver is non-null, so repeated clicks reuse the same
     * receiver.
     */
    public final void registerInstallReceiver() {

        if (installReceiver == null) {
            IntentFilter filter = new IntentFilter();

            // 设置广播接收器的优先级
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);

            // The filter matches two actions and one data scheme; PackageInstallReceiver checks
            // the action itself again before acting.
            filter.addAction(StringCipher.decode(new byte[]{}, 131));
            filter.addAction(StringCipher.decode(new byte[]{}, 45));
            filter.addDataScheme(StringCipher.decode(new byte[]{}, 59));

            installReceiver = new PackageInstallReceiver();
            // 注册广播接收器
            ContextCompat.registerReceiver(appContext, installReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        }

    }

    /**
     * Registers only when downloadCallback exists and no receiver is registered yet. The receiver
     * is built with the ad's package name and forwards to downloadCallback, so its events flow
     * through the same listener as startDownload's.
     */
    public final void registerDownloadReceiver(String packageName) {

        if (downloadCallback != null && downloadReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringCipherAlt.decode(new byte[]{}, 42));
            downloadReceiver = new ResponseDecoder(packageName);
            downloadReceiver.setCallback(downloadCallback);
            ContextCompat.registerReceiver(appContext, downloadReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        }

    }

    /**
     * 处理点击事件
     * @param info 广告信息
     * @param clickArea 点击事件区域
     */
    public void reportClick(T info, ClickAreaType clickArea) {
        // A null ad is logged and dropped; nothing is tracked.
        if (info == null) {
            AdLogger.error(StringCipher.decode(new byte[]{}, 80),
                    StringCipherAlt.decode(new byte[]{}, 53));
            return;
        }

        // Without a click area the click skips classification and goes straight to the throttled
        // path, leaving the ad's click event type unchanged.
        if (clickArea == null) {
            AdLogger.debug(StringCipher.decode(new byte[]{}, 179),
                    StringCipher.decode(new byte[]{}, 199));
            reportClick(info);
            return;
        }

        // The event type depends on both the clicked area and the ad.
        ClickEventType eventType = ClickEventType.typeOf(clickArea, info);

        // Disabled clicks are only logged. They do not use up the one-second interval, because
        // passesClickInterval is reached only through reportClick(T).
        if (eventType == ClickEventType.CLICK_DISABLE) {

            String describe = "";
            String msg = "";
            if (info.isAppDownloadAd()) {

                describe = StringCipher.decode(new byte[]{}, 88) + clickArea.getDescribe() + StringCipher.decode(new byte[]{}, 159);
                msg = StringCipherAlt.decode(new byte[]{}, 35);
            } else {

                describe = StringCipherAlt.decode(new byte[]{}, 210) + clickArea.getDescribe() + StringCipherAlt.decode(new byte[]{}, 12);
                msg = StringCipher.decode(new byte[]{}, 206);
            }

            AdLogger.debug(msg, describe);

            return;
        }

        String describe = "";
        String msg = "";
        // Each case only logs; every non-disabled type continues below to be stored and handled.
        switch (eventType) {
            case CLICK_NO_AUTO_DOWNLOAD:
                describe = StringCipherAlt.decode(new byte[]{}, 113) + clickArea.getDescribe() + StringCipherAlt.decode(new byte[]{}, 206);
                msg = StringCipherAlt.decode(new byte[]{}, 160);
                AdLogger.debug(msg, describe);
                break;

            case CLICK_AUTO_DOWNLOAD:
                describe = StringCipher.decode(new byte[]{}, 119) + clickArea.getDescribe() + StringCipherAlt.decode(new byte[]{}, 22);
                msg = StringCipher.decode(new byte[]{}, 77);
                AdLogger.debug(msg, describe);
                break;

            case DEFAULT:
                if (info.isAppDownloadAd()) {
                    describe = StringCipher.decode(new byte[]{}, 7) + clickArea.getDescribe() + StringCipherAlt.decode(new byte[]{}, 54);
                    msg = StringCipher.decode(new byte[]{}, 19);
                    AdLogger.debug(msg, describe);

                } else {
                    describe = StringCipher.decode(new byte[]{}, 110) + clickArea.getDescribe() + StringCipherAlt.decode(new byte[]{}, 50);
                    msg = StringCipherAlt.decode(new byte[]{}, 102);
                    AdLogger.debug(msg, describe);
                }
                break;

            default:
                break;
        }

        // Mutates the caller's ad object so later handling can read the click event type.
        info.setClickEventType(eventType);

        reportClick(info);
    }

    /**
     * 流程:
     * <ul>
     *     <li>分为下载广告和非下载广告两种处理</li>
     *     <li>下载广告：</li>
     *     <ul>
     *         <li>应用已安装则优先尝试deeplink，失败则按包名启动应用</li>
     *         <li>应用未安装则注册安装广播，链接为空时直接调用下载，否则尝试用下载器打开链接，失败则打开落地页</li>
     *     </ul>
     *     <li>非下载广告：</li>
     *     <ul>
     *         <li>存在deeplink则先尝试打开deeplink，失败则打开落地页</li>
     *     </ul>
     * </ul>
     * @param clickAdInfo 点击广告进来的所有信息
     */
    public final void handleClick(T clickAdInfo) {
        // A null ad is logged and ignored, and adInfo keeps its previous value.
        if (clickAdInfo == null) {
            AdLogger.error(StringCipherAlt.decode(new byte[]{}, 238), StringCipher.decode(new byte[]{}, 169));
            return;
        }

        // 保存广告点击事件的广告信息
        this.adInfo = clickAdInfo;

        String jumpType = clickAdInfo.getJumpTargetType();

        // Decides whether the landing-page fallback at the end opens outside the app; it has no
        // effect on the other paths.
        boolean needExternalBrowser = TextUtils.equals(StringCipherAlt.decode(new byte[]{}, 7), jumpType);

        // Download ads branch on whether the target app is already installed.
        if (clickAdInfo.isAppDownloadAd()) {

            if (DeviceInfo.isAppInstalled(appContext, clickAdInfo.getPackageName())) {
                // 可以打开deeplink
                if (tryOpenDeeplink(clickAdInfo)) {

                    // tryOpenDeeplink can return true with an empty deeplink, when the validator
                    // accepts; that case is reported as a package-name launch.
                    if (TextUtils.isEmpty(clickAdInfo.getDeeplink())) {

                        listener.track(
                                AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME,
                                clickAdInfo
                        );
                    } else {
                        listener.track(
                                AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK,
                                clickAdInfo
                        );
                    }
                    // A successful open ends the click here; no download or landing page follows.
                    return;
                }

                // 启动应用
                launchApp(clickAdInfo);

                // Returns even when launchApp fails, so an installed app never falls back to the
                // landing page.
                return;
            }

            // Float card data takes precedence; the landing page URL is used only when it is
            // empty.
            String url = null;
            if (!TextUtils.isEmpty(clickAdInfo.getFloatCardData())) {
                url = clickAdInfo.getFloatCardData();
            } else {
                url = clickAdInfo.getLandingPageUrl();
            }
            String msg = StringCipher.decode(new byte[]{}, 227) + url + StringCipherAlt.decode(new byte[]{}, 228);
            AdLogger.debug(StringCipher.decode(new byte[]{}, 184), msg);


            // Registered before either download path, so the install broadcast is caught whether
            // the download starts here or in an external downloader.
            registerInstallReceiver();

            // 链接为空的情况下直接调用下载
            if (TextUtils.isEmpty(url)) {
                // With no link at all, the in-process download is the only option, and no download
                // receiver is registered.
                startDownload(clickAdInfo);
                return;
            }

            // Registered only on the link path, where an external downloader may be doing the
            // work.
            registerDownloadReceiver(clickAdInfo.getPackageName());

            // 尝试调用下载器
            if (tryLaunchUri(url)) {
                // The downloader accepted the link; if not, control falls through to the landing
                // page.
                return;
            }
        } else {
            // 非下载广告，如果存在deeplink先尝试打开deeplink，再去处理落地页
            if (!TextUtils.isEmpty(clickAdInfo.getDeeplink()) && tryOpenDeeplink(clickAdInfo)) {
                // Reached only when a non-empty deeplink opened; an empty or failed deeplink falls
                // through to the landing page.
                listener.track(
                        AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK,
                        clickAdInfo
                );
                return;
            }
        }

        // Reached by download ads whose link the downloader did not accept and by non-download ads
        // without a working deeplink.
        openLandingPage(clickAdInfo, needExternalBrowser);

    }

    /**
     * 过滤掉点击事件中的无效事件，例如点击按钮不支持的点击事件
     * @param info Mimo广告信息
     * @param clickArea 点击事件区域
     * @return true是有效点击事件，false表示无效点击事件
     */
    public boolean checkClickArea(T info, ClickAreaType clickArea) {
        // Applies the same disabled-click test as reportClick, with only logging as a side effect;
        // a null area counts as valid.
        if (info == null) {
            AdLogger.error(StringCipher.decode(new byte[]{}, 21), StringCipher.decode(new byte[]{}, 120));
            return false;
        }

        if (clickArea == null || ClickEventType.typeOf(clickArea, info) != ClickEventType.CLICK_DISABLE) {
            return true;
        }

        String msg;
        String describe;

        if (info.isAppDownloadAd()) {
            describe = StringCipher.decode(new byte[]{}, 241) + clickArea.getDescribe() + StringCipher.decode(new byte[]{}, 177);
            msg = StringCipher.decode(new byte[]{}, 88);
        } else {
            describe = StringCipherAlt.decode(new byte[]{}, 190) + clickArea.getDescribe() + StringCipherAlt.decode(new byte[]{}, 169);
            msg = StringCipher.decode(new byte[]{}, 134);
        }

        AdLogger.debug(msg, describe);

        return false;
    }

    /**
     * 查询自带下载器
     *
     * @param context 应用上下文
     * @return false 表示未安装自带下载器或其版本过低
     */
    public boolean isDownloaderInstalled(Context context) {

        // True only when the version code reported for that package is at least 1914670.
        return DeviceInfo.getVersionCode(context, StringCipherAlt.decode(new byte[]{}, 201)) >= 1914670;
    }

    /**
     * Minimum gap in milliseconds between accepted clicks.
     */
    private static final long INTERVAL = 1000;

    public final void openLandingPage(T adInfo, boolean isOpenExternalBrowse) {
        String landingPageUrl = adInfo.getLandingPageUrl();
        if (!TextUtils.isEmpty(landingPageUrl)) {
            listener.track(
                    AdEvent.APP_H5_LAUNCH_START,
                    adInfo
            );

            // 是否网页链接，是否强制以浏览器打开, 两项满足任意一项均不以应用内webView打开
            if (!URLUtil.isNetworkUrl(landingPageUrl) || isOpenExternalBrowse) {
                openWithPackage(adInfo.getLandingPageUrl(), null);
            } else {
                openWebViewActivity(appContext, adInfo);
            }
        }
    }

    /**
     * Non-static inner class: it reports events for the outer handler's adInfo through the outer
     * listener, and forwards some callbacks to an optional delegate. The default instance has a
     * null delegate, so it only logs and tracks.
     */
    public class AdDownloadListener implements ad.manager.AdDownloadListener {

        public ad.manager.AdDownloadListener delegate;

        public AdDownloadListener(ad.manager.AdDownloadListener delegate) {
            this.delegate = delegate;
        }

        /**
         * Tracks the cancel; this callback is not forwarded to the delegate.
         */
        @Override
        public void onDownloadCancel() {

            AdLogger.debug(StringCipher.decode(new byte[]{}, 0), StringCipher.decode(new byte[]{}, 165));

            listener.track(AdEvent.APP_DOWNLOAD_CANCEL, adInfo);
        }

        /**
         * The failure code appears only in the log; the tracked event carries just the ad.
         */
        @Override
        public void onInstallFailed(int code) {
            String msg = StringCipherAlt.decode(new byte[]{}, 64) + code;

            AdLogger.error(StringCipher.decode(new byte[]{}, 2), msg);

            listener.track(AdEvent.APP_INSTALL_FAIL,
                    adInfo);
        }

        @Override
        public void onDownloadPaused(DownloadTask task, int reason) {

            AdLogger.infoFormat(StringCipher.decode(new byte[]{}, 97));

            if (delegate != null) {
                delegate.onDownloadPaused(task, reason);
            }
        }

        /**
         * Tracks success and forwards first, then starts the install only if the file exists at
         * the given path.
         */
        @Override
        public void onDownloadSuccess(DownloadTask task, String filePath) {

            AdLogger.infoFormat(StringCipher.decode(new byte[]{}, 225));
            listener.track(AdEvent.APP_DOWNLOAD_SUCCESS, adInfo);
            if (delegate != null) {
                delegate.onDownloadSuccess(task, filePath);
            }

            if (FileUtils.exists(filePath)) {
                listener.track(AdEvent.APP_INSTALL_START,
                        adInfo);
                DeviceInfo.installApk(appContext, filePath);
            }

        }

        @Override
        public void onDownloadComplete(DownloadTask task) {

            AdLogger.debug(StringCipher.decode(new byte[]{}, 11), StringCipherAlt.decode(new byte[]{}, 226));

            if (delegate != null) {
                delegate.onDownloadComplete(task);
            }
        }

        /**
         * Stamps the start time on a copy, leaving the shared adInfo untouched; if adInfo is null
         * the copy is null and null is recorded.
         */
        @Override
        public void onDownloadStart(DownloadTask task) {
            AdLogger.debug(StringCipher.decode(new byte[]{}, 86), StringCipher.decode(new byte[]{}, 84));

            BaseAdInfo cloneAdInfo = cloneInfo(adInfo);

            if (cloneAdInfo != null) {
                cloneAdInfo.setDownloadStartTime(System.currentTimeMillis());
            }

            // 保存点击后的广告信息
            PopupManager.getInstance().recordAdInfo(cloneAdInfo);

            listener.track(AdEvent.APP_START_DOWNLOAD, adInfo);

            if (delegate != null) {

                delegate.onDownloadStart(task);
            }

        }

        /**
         * The error code is passed only to the delegate.
         */
        @Override
        public void onDownloadFailed(DownloadTask task, int errorCode) {
            AdLogger.infoFormat(StringCipherAlt.decode(new byte[]{}, 158));

            listener.track(AdEvent.APP_DOWNLOAD_FAIL, adInfo);

            if (delegate != null) {
                delegate.onDownloadFailed(task, errorCode);
            }
        }

        @Override
        public void onInstallStart() {

            AdLogger.debug(StringCipher.decode(new byte[]{}, 225), StringCipher.decode(new byte[]{}, 150));

            listener.track(AdEvent.APP_INSTALL_START,
                    adInfo);
        }

        /**
         * Only logs; install success is tracked by PackageInstallReceiver instead.
         */
        @Override
        public void onInstallSuccess() {

            AdLogger.debug(StringCipherAlt.decode(new byte[]{}, 131), StringCipherAlt.decode(new byte[]{}, 167));

        }
    }

    /**
     * 使用指定包名调用
     *
     * @param url  链接附带参数
     * @param pkg  指定的包名，可以设置为NULL，不指定包名
     */
    public final boolean openWithPackage(String url, String pkg) {

        AdLogger.infoFormat(StringCipher.decode(new byte[]{}, 174));

        // Returns whatever the launcher reports; a null package leaves the choice of app open.
        return LauncherFactory.create().launch(appContext, url, pkg);
    }

    /**
     * Inner receiver that reacts only to the clicked ad's own package, then tears down both
     * receivers.
     */
    public class PackageInstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();

            if ((action.equals(StringCipherAlt.decode(new byte[]{}, 202))
                    || action.equals(StringCipherAlt.decode(new byte[]{}, 116))) && intent.getData() != null) {
                // The scheme-specific part of the data URI is taken as the package name and
                // compared with the clicked ad's package.
                String packageName = intent.getData().getSchemeSpecificPart();
                // Other packages are ignored and both receivers stay registered.
                if (TextUtils.equals(adInfo.getPackageName(), packageName)) {

                    AdLogger.debug(StringCipherAlt.decode(new byte[]{}, 51), StringCipherAlt.decode(new byte[]{}, 178));
                    listener.track(AdEvent.APP_INSTALL_SUCCESS, adInfo);
                    // Once the matching install is seen, the download receiver is released before
                    // this receiver unregisters itself.
                    releaseDownloadReceiver();

                    // Unregistering can throw if the receiver was already removed; that is logged
                    // and installReceiver keeps its value.
                    try {
                        appContext.unregisterReceiver(installReceiver);
                        installReceiver = null;
                    } catch (IllegalArgumentException e) {
                        AdLogger.errorWithThrowable(StringCipher.decode(new byte[]{}, 6), StringCipher.decode(new byte[]{}, 68), e);
                    }

                    // Only ads whose isAA returns true get an automatic open attempt, run on the
                    // executor.
                    if (adInfo.isAA()) {
                        ThreadUtils.executor.execute(
                                new Runnable() {
                                    @Override
                                    public void run() {

                                        // Checked at run time because the task runs later on
                                        // another thread.
                                        if (listener == null || adInfo == null) {
                                            return;
                                        }

                                        AdEvent event = null;

                                        // Same reporting as in handleClick, except that a failure
                                        // is tracked as a deeplink launch failure.
                                        if (tryOpenDeeplink(adInfo)) {

                                            if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                                                event = AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
                                            } else {
                                                event = AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
                                            }
                                        } else {
                                            event = AdEvent.APP_LAUNCH_FAIL_DEEPLINK;
                                        }

                                        listener.track(event, adInfo);
                                    }
                                }
                        );
                    }
                    // Runs for every matching install, whether or not the automatic open was
                    // attempted.
                    logActionUrl();
                }

            }

        }
    }

    /**
     * On the worker pool, creates a file in the external storage subdirectory whose name is built
     * around a digest of the ad's action URL; adInfo is read when the task runs, not when it is
     * queued.
     */
    public final void logActionUrl() {

        ThreadPools.workerPool.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.createFile(StorageDirs.getExternalSubdir(appContext)
                                + StringCipherAlt.decode(new byte[]{}, 119)
                                + DigestUtil.digest(adInfo.getActionUrl())
                                + StringCipherAlt.decode(new byte[]{}, 65));
                    }
                }
        );


    }

    /**
     * When the validator accepts, it returns true without launching anything; otherwise it opens
     * the deeplink limited to the ad's package. Any throwable yields false.
     */
    public final boolean tryOpenDeeplink(BaseAdInfo adInfo) {
        try {

            String url = adInfo.getDeeplink();

            if (!validator.validate(adInfo.getValidationInfo(), adInfo.getPackageName(), url)) {
                return openWithPackage(adInfo.getDeeplink(), adInfo.getPackageName());
            } else {
                return true;
            }

        } catch (Throwable throwable) {
            AdLogger.errorWithThrowable(StringCipherAlt.decode(new byte[]{}, 191), StringCipherAlt.decode(new byte[]{}, 186), throwable);
            return false;
        }
    }

    /**
     * Null-safe wrapper around the ad's JSON-based clone.
     */
    public final BaseAdInfo cloneInfo(BaseAdInfo info) {
        if (info == null) {
            return null;
        }

        return info.cloneByJson();
    }

    /**
     * Both unregisters share one try block, so if the download receiver throws, the install
     * receiver is left registered; errors are logged.
     */
    public void releaseReceivers() {
        try {
            if (downloadReceiver != null) {
                downloadReceiver.clearCallback();
                appContext.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }

            if (installReceiver != null) {
                appContext.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
        } catch (Exception e) {
            AdLogger.error(StringCipher.decode(new byte[]{}, 208), StringCipher.decode(new byte[]{}, 134));
        }
    }

    /**
     * Example: last accepted click at 10000, now 10800: the gap 800 is not over 1000, so it
     * returns false and lastClickTime stays 10000. At 11001 the gap is 1001, so the click is
     * accepted and recorded. Rejected clicks do not extend the window.
     */
    public final boolean passesClickInterval() {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime > INTERVAL) {
            lastClickTime = currentTime;
            return true;
        }

        return false;
    }

    /**
     * 尝试使用自带下载器打开链接
     *
     * @param url     需要打开的链接（支持URI Scheme）
     * @return true : 打开成功， false: 打开失败
     */
    public final boolean tryLaunchUri(String url) {
        // Only links with one of the accepted prefixes are offered to the downloader.
        if (TextUtils.isEmpty(url) || !isDeeplinkScheme(url)) {
            return false;
        }

        // A missing or too-old downloader makes the caller fall back to the landing page.
        if (!isDownloaderInstalled(appContext)) {
            return false;
        }

        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            // Pinning the package makes only that app receive the link; NEW_TASK is required
            // because the start comes from an application context.
            intent.setPackage(StringCipher.decode(new byte[]{}, 244));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            appContext.getApplicationContext().startActivity(intent);

            // Returns true once startActivity returns; any exception during the launch yields
            // false.
            return true;
        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringCipherAlt.decode(new byte[]{}, 133), StringCipher.decode(new byte[]{}, 58), e);
            return false;
        }

    }

    /**
     * Plain prefix match on two fixed prefixes; the caller has already ruled out an empty URL.
     */
    public final boolean isDeeplinkScheme(String url) {
        return url.startsWith(StringCipherAlt.decode(new byte[]{}, 224)) || url.startsWith(StringCipherAlt.decode(new byte[]{}, 105));
    }

    /**
     * Drops clicks arriving within one second of the last accepted one, then runs handleClick off
     * the calling thread.
     */
    public void reportClick(T adInfo) {

        // 1秒内不能重复点击
        if (!passesClickInterval()) return;

        ThreadUtils.executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // 本地处理点击事件
                        handleClick(adInfo);
                    }
                }
        );
    }

    /**
     * A null ad or empty landing page URL does nothing.
     */
    public final void openWebViewActivity(Context context, T adInfo) {
        if (adInfo == null) {
            return;
        }

        try {

            String url = adInfo.getLandingPageUrl();

            if (TextUtils.isEmpty(url)) {
                return;
            }

            // 保存广告信息
            AdInfoCache.put(adInfo.getId(), adInfo);

            // The ad is cached under its id, and only that id goes into the intent, so the
            // activity looks the ad up from AdInfoCache. NEW_TASK is needed because the context
            // may not be an Activity; failures are logged.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringCipher.decode(new byte[]{}, 114), adInfo.getId());
            intent.putExtra(StringCipher.decode(new byte[]{}, 215), StringCipher.decode(new byte[]{}, 201));
            context.startActivity(intent);

            AdLogger.info(StringCipherAlt.decode(new byte[]{}, 33), StringCipher.decode(new byte[]{}, 112));

        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringCipherAlt.decode(new byte[]{}, 121), StringCipher.decode(new byte[]{}, 180), e);
        }
    }

}
