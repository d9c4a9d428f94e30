/*
 * Queues activation popups for ads whose app got installed and shows them one at a time over the
 * foreground activity. Ad info is recorded per package by recordAdInfo and taken back by
 * removeAdInfo, then addPopup turns it into a FeeInfo in popupInfoById and schedules a debounced
 * message. On the main thread that message runs flushAll, which moves the buffered entries into
 * AdInfoCache and starts the worker loop in runTask. The loop takes the first cached entry, waits
 * for the exposure interval and a focused matching activity, then posts showPopup to the main
 * thread. The worker loop and the popup listener coordinate through the running, pending and
 * showing flags and the time kept by AdInfoCache.
 */
package ad.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.util.ActivityTracker;
import app.ad.util2.AdLogger;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.ad.util2.ThreadPools;
import app.ad.util2.ThreadUtils;
import app.ad.util2.DeviceInfo;
import app.runtime.analytics.AnalyticsTracker;
import app.ad.launch.LauncherFactory;
import ad.sdk.internal.core.base.cache.view.NativeAdViewHelper;
import ad.sdk.internal.core.base.process.Processor;
import text.decode.impl.core.util.StringDecoder;
import text.decode.impl.core.util.TextDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PopupManager {

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance.
     */
    public static class InstanceHolder {
        public static final PopupManager INSTANCE = new PopupManager();

        public static PopupManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Keeps the manager through a weak reference so queued messages don't hold it; only
     * REQUEST_TIME_OUT acts, by calling flushAll, and every other message is ignored.
     */
    public static class MessageHandler extends Handler {

        public WeakReference<PopupManager> activityRef;

        public MessageHandler(Looper looper, PopupManager manager) {
            super(looper);
            activityRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }
            PopupManager manager = activityRef.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                case REQUEST_TIME_OUT:
                    manager.flushAll();
                    break;
                default:
                    break;
            }
        }
    }

    private static final int REQUEST_TIME_OUT = 1001;

    /**
     * Filled by recordAdInfo and emptied per package by removeAdInfo; a second record for the same
     * package replaces the first.
     */
    public final Map<String, BaseAdInfo> adInfoByPackage = new HashMap<>();
    /**
     * Entries added since the last flush, keyed by FeeInfo id so a repeated id replaces the
     * earlier entry; flushAll empties it.
     */
    public final Map<Long, FeeInfo> popupInfoById = new HashMap<>();
    /**
     * Bound to the main looper, so flushAll is started from the main thread.
     */
    public final MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    public Processor store = new Processor(AppHolder.getContext());

    /**
     * Set while the runTask loop is active, so a second call does not start another loop.
     */
    public boolean running;
    /**
     * Set by flushAll when it saved new entries; the loop then drops its wait and restarts from
     * the first cached entry.
     */
    public boolean pending;
    /**
     * Set before a popup is posted and cleared in onShow; while true the loop only polls.
     */
    public boolean showing;
    public NativeAdViewHelper currentPopup;


    public static PopupManager getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * Starts the loop with no callback; if one is already running nothing more happens.
     */
    public void dismissAll() {
        runTask(null);
    }


    /**
     * Any nonzero pop scene qualifies; with scene 0 the foreground activity must be the one where
     * the download started.
     */
    public final boolean hasPopupToShow(FeeInfo info) {
        return info.getPopScene() != 0 || isCurrentActivity(info);
    }


    public final void dismissCurrentPopup() {
        if (currentPopup != null) {
            currentPopup.dismiss();
            currentPopup = null;
        }
    }

    /**
     * Infos without popup activation are ignored.
     */
    public void addPopup(BaseAdInfo info, long downloadStopTime) {
        if (info == null) {
            return;
        }
        if (!info.isPopupActivate()) {
            return;
        }
        FeeInfo feeInfo = FeeInfo.fromBaseAdInfo(info, downloadStopTime);
        popupInfoById.put(feeInfo.getId(), feeInfo);
        // Removing and re-posting the message means a burst of installs leads to one flush, 300 ms
        // after the last addPopup.
        handler.removeMessages(REQUEST_TIME_OUT);
        handler.sendEmptyMessageDelayed(REQUEST_TIME_OUT, 300);
    }

    /**
     * onRun runs on the worker thread before the running check, so flushAll's entries are saved
     * even when a loop is already active; that caller then gets onSuccess at once and the active
     * loop picks the entries up.
     */
    public void runTask(Callback callback) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRun();
                }
                if (running) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                }
                running = true;
                // Handles the cached popups one after another, waiting while one is on screen
                for (; ; ) {
                    if (AdInfoCache.isEmpty()) {
                        break;
                    }
                    if (showing) {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            AdLogger.error(StringDecoder.decode(new byte[]{}, 224),
                                    e.getMessage());
                        }
                        continue;
                    }

                    FeeInfo feeInfo = AdInfoCache.getFirst();
                    // A null first entry clears the whole cache before the loop checks again.
                    if (feeInfo == null) {
                        AdInfoCache.clearAll();
                        continue;
                    }

                    long cur = System.currentTimeMillis();
                    if (isReadyToShow(feeInfo, cur)) {
                        final long intervalTime = feeInfo.getPopExposedIntervalTime();
                        // Time since the value kept by AdInfoCache, which is the last show time or
                        // a close time pushed forward by the exposed time.
                        long interval = cur - AdInfoCache.getStoredLong();
                        // With intervalTime 10,000 and interval 4,000 the entry goes ahead only if
                        // it will still be ready 10,000 ms from now, and then the thread sleeps
                        // 6,000 ms; otherwise it is removed below.
                        if (interval >= intervalTime || isReadyToShow(feeInfo, cur + intervalTime)) {
                            if (interval < intervalTime) {
                                try {
                                    Thread.sleep(intervalTime - interval);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Polls every 300 ms until a focused activity satisfies
                            // hasPopupToShow, or until flushAll sets pending.
                            while (!pending) {
                                Activity activity = ActivityTracker.getInstance().getActivity();
                                if (activity != null && activity.hasWindowFocus()) {
                                    if (hasPopupToShow(feeInfo)) {
                                        break;
                                    }
                                }
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    AdLogger.error(TextDecoder.decode(new byte[]{}, 240), e.getMessage());
                                }
                            }
                            // New entries arrived, so the current one is kept and the loop
                            // restarts with whatever entry is now first.
                            if (pending) {
                                pending = false;
                                continue;
                            } else if (isReadyToShow(feeInfo, System.currentTimeMillis())) {
                                showing = true;
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPopup(feeInfo, ActivatePopupStyleType.typeOf(feeInfo.getPopStyle()), System.currentTimeMillis());
                                    }
                                });
                                // The entry is not removed here; it stays first until onClose
                                // removes it, and showing holds the loop meanwhile.
                                continue;
                            }
                        }
                    }

                    // Reached when the entry is not ready, would not be ready after the interval,
                    // or stopped being ready while waiting.
                    AdInfoCache.remove(feeInfo);
                }

                // Cleared so the next runTask starts a fresh loop.
                running = false;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }


    public void recordAdInfo(BaseAdInfo info) {
        if (info == null) {
            return;
        }
        String packageName = info.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        adInfoByPackage.put(packageName, info);
    }

    /**
     * With record time 1,000 and install cache time 60,000 the cooldown is over from time 61,000
     * onward.
     */
    public final boolean isCooldownOver(FeeInfo info, long downloadStopTime) {
        return (downloadStopTime - info.getRecordTime() >= info.getInstallCacheTime());
    }

    /**
     * The time argument is only the moment to test; the entry must still be inside its cache
     * window and its package installed.
     */
    public final boolean isReadyToShow(FeeInfo info, long downloadStopTime) {

        // Too long since the entry was recorded
        if (isCooldownOver(info, downloadStopTime)) {
            return false;
        }

        return DeviceInfo.isAppInstalled(AppHolder.getApplication(), info.getPackageName());
    }

    /**
     * Runs on the main thread, replacing any popup on screen with a new view made from the style
     * type.
     */
    public final void showPopup(FeeInfo info, ActivatePopupStyleType type, long installTime) {
        AnalyticsTracker.trackEvent(info.getUpId(), StringDecoder.decode(new byte[]{}, 109), isCurrentActivity(info) ? TextDecoder.decode(new byte[]{}, 86) : StringDecoder.decode(new byte[]{}, 81), installTime, "");
        dismissCurrentPopup();
        currentPopup = type.create();
        currentPopup.show(info, new NativeAdViewHelper.Listener() {
            @Override
            public void onShow() {
                showing = false;
                AnalyticsTracker.trackEvent(info.getUpId(), StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 172), installTime, "");
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The show time becomes the start of the next exposure interval.
                        AdInfoCache.setStoredLong(System.currentTimeMillis());
                    }
                });
            }

            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent(info.getUpId(), TextDecoder.decode(new byte[]{}, 176), TextDecoder.decode(new byte[]{}, 171), installTime, "");
                dismissCurrentPopup();
                handleInstalled(info);
            }

            @Override
            public void onClose() {
                AnalyticsTracker.trackEvent(info.getUpId(), TextDecoder.decode(new byte[]{}, 199), type == ActivatePopupStyleType.POPUP_A ? TextDecoder.decode(new byte[]{}, 162) : TextDecoder.decode(new byte[]{}, 79), installTime, "");
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdInfoCache.remove(info);
                        // Storing a future time delays the next popup: with exposed time 5,000 the
                        // loop sees interval -5,000 right away and, for intervalTime 10,000, waits
                        // 15,000 ms.
                        AdInfoCache.setStoredLong(System.currentTimeMillis() + info.getPopExposedTime());
                    }
                });
            }

            @Override
            public void onCloseClick(View view) {
                dismissCurrentPopup();
            }
        });
    }

    /**
     * Returns null when nothing was recorded for the package.
     */
    public BaseAdInfo removeAdInfo(String packageName) {
        return adInfoByPackage.remove(packageName);
    }

    /**
     * Compares the activity class name saved at download start with the foreground activity's
     * class; false when no activity is tracked.
     */
    public final boolean isCurrentActivity(FeeInfo info) {
        Activity activity = ActivityTracker.getInstance().getActivity();
        if (activity == null) {
            return false;
        }
        String src = info.getDownloadStartActivityClassName();
        String dst = activity.getClass().getName();
        return TextUtils.equals(src, dst);
    }

    /**
     * Null entries are skipped, and pending is only set when at least one entry was copied.
     */
    public final void flushAll() {
        runTask(new Callback() {
            @Override
            public void onRun() {
                List<FeeInfo> pendingInfos = new ArrayList<>();
                Iterator<Map.Entry<Long, FeeInfo>> it = popupInfoById.entrySet().iterator();
                while (it.hasNext()) {
                    FeeInfo info = it.next().getValue();
                    if (info == null) {
                        continue;
                    }
                    pendingInfos.add(info);
                }
                popupInfoById.clear();
                pending = !pendingInfos.isEmpty();

                AdInfoCache.saveAdInfos(pendingInfos, true);
            }

            @Override
            public void onSuccess() {

            }
        });

    }


    /**
     * The deep link or package is launched only when store.validate returns false; any throwable
     * is logged so the click handler does not throw.
     */
    public final void handleInstalled(FeeInfo info) {
        try {
            String deepLink = info.getDeeplink();
            String packageName = info.getPackageName();
            String validationInfo = info.getValidationInfo();
            if (!store.validate(validationInfo, packageName, deepLink)) {
                LauncherFactory.create().launch(AppHolder.getApplication(), deepLink, packageName);
            }
        } catch (Throwable t) {
            AdLogger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 103),
                    StringDecoder.decode(new byte[]{}, 167), t);
        }
    }


    /**
     * onRun is called first on the worker thread, and onSuccess when the loop ends or at once if a
     * loop was already running.
     */
    public interface Callback {
        void onSuccess();

        void onRun();
    }
}
