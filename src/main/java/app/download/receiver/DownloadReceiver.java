/*
 * Turns one specific broadcast action into callbacks on a list of DownloadListener objects and
 * keeps a per-download record in DownloadManager2's shared entries map. onReceive checks the
 * action, reads the download id, then hands the rest to TaskExecutor.pool, so the event code,
 * range and error extras are read and dispatched off the calling thread. Each handler logs,
 * notifies every registered listener, then updates or removes the map entry for that id. Started,
 * paused, progress and cancel events write a stage code and a length into the entry; download
 * failure and install success drop it.
 */
package app.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import lib.common.util.text.codec.StringDecoder;
import lib.common.util.text.codec.StringDecoder2;

import app.launch.LogHelper;
import app.launch.TaskExecutor;
import app.download.DownloadManager2;
import app.download.RangeInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载触发的广播意图
 */
public class DownloadReceiver extends BroadcastReceiver {
    /**
     * Listeners are added and removed from outside through this public field; the copy-on-write
     * list lets the loops below iterate a snapshot, so a listener change made during dispatch does
     * not throw ConcurrentModificationException.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action stops here, before getAction is compared.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // Any action other than the one expected is ignored without logging or dispatch.
        if (!StringDecoder2.decode(new byte[]{}, 161).equals(action)) {
            return;
        }
        // The id may be null when the extra is absent, and it is passed to every handler
        // unchanged.
        final String downloadId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 191));
        String msg = StringDecoder2.decode(new byte[]{}, 3) + downloadId;
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 125), msg);

        // Only the id is read on this thread; the event, range and error extras are read inside
        // the task.
        TaskExecutor.pool.execute(new Runnable() {
            @Override
            public void run() {

                // 下载状态
                int event = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 220), Integer.MIN_VALUE);
                // Integer.MIN_VALUE marks a missing extra; an event with that value matches no
                // case, so nothing is dispatched.
                int range = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 35), Integer.MIN_VALUE);
                // 错误状态
                int error = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 200), Integer.MIN_VALUE);
                LogHelper.logDebugObjects(StringDecoder2.decode(new byte[]{}, 4), new Object[]{});
                switch (event) {
                    case -2:
                        onDownloadFailed(downloadId, error);
                        break;
                    case 1:
                        onDownloadStarted(downloadId);
                        break;
                    // For event 5 the error extra acts as a sub-status: -2 means progress, -3
                    // means paused, and any other value is dropped; for example, error -3 with
                    // range 40 calls onDownloadPaused(id, 40).
                    case 5:
                        switch (error) {
                            case -2:
                                onDownloadProgressUpdated(downloadId, range);
                                break;
                            case -3:
                                onDownloadPaused(downloadId, range);
                                break;
                        }
                        break;
                    case 2:
                        onDownloadFinished(downloadId);
                        break;
                    case 3:
                        onInstallStart(downloadId);
                        break;
                    case 4:
                        onInstallSuccess(downloadId);
                        break;
                    case -3:
                        onInstallFailed(downloadId, error);
                        break;
                    case -8:
                        onCancelDownload(downloadId, range);
                        break;
                }
            }
        });
    }

    /**
     * Records stage code 5 with the given range after notifying listeners.
     */
    private void onCancelDownload(String downloadId, int range) {
        String msg = StringDecoder.decode(new byte[]{}, 168) + downloadId;
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 84),
                msg);
        for (DownloadListener listener : listeners) {
            listener.onCancelDownload(downloadId);
        }
        // Either a new RangeInfo is stored, or the existing entry is updated in place, so the map
        // keeps one object per id.
        RangeInfo rangeInfo = DownloadManager2.getInstance().entries.get(downloadId);
        if (null == rangeInfo) {
            DownloadManager2.getInstance().entries.put(downloadId,new RangeInfo(
                    5, range));
            return;
        } else {
            rangeInfo.start = 5;
        }
        // Reached only when an entry already existed; the new-entry branch returns early because
        // the constructor already received the range.
        rangeInfo.end = range;
    }

    /**
     * Only notifies listeners; the map entry is left as it was.
     */
    private void onInstallStart(String downloadId) {
        String msg = StringDecoder.decode(new byte[]{}, 161)
                + downloadId;
        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 164),msg);
        for (DownloadListener listener : listeners) {
            listener.onInstallStart(downloadId);
        }
    }

    /**
     * The entry is kept here, unlike after a download failure.
     */
    private void onInstallFailed(String downloadId, int error) {
        String msg = StringDecoder2.decode(new byte[]{}, 49) + downloadId
                + StringDecoder.decode(new byte[]{}, 43)
                + error;
        LogHelper.logDebug(StringDecoder.decode(new byte[]{},
                26), msg);
        for (DownloadListener listener : listeners) {
            listener.onInstallFailed(downloadId, error);
        }
    }

    /**
     * Listeners are notified before the entry is removed, so they can still read it from the map.
     */
    private void onInstallSuccess(String downloadId) {
        String msg = StringDecoder2.decode(new byte[]{}, 37)
                + downloadId;
        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 144),
                msg);
        for (DownloadListener listener : listeners) {
            listener.onInstallSuccess(downloadId);
        }
        // 清除缓存
        DownloadManager2.getInstance().entries.remove(downloadId);
    }

    /**
     * The entry is not touched, so it keeps the last stage code and length written before.
     */
    private void onDownloadFinished(String downloadId) {
        String msg = StringDecoder.decode(new byte[]{}, 47)
                + downloadId;
        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 147), msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadFinished(downloadId);
        }
    }

    /**
     * Each progress event overwrites the entry with stage code 3 and the latest length; for
     * example, length 512 leaves start 3 and end 512.
     */
    private void onDownloadProgressUpdated(String downloadId, int length) {
        String msg = StringDecoder.decode(new byte[]{}, 142)
                + downloadId + StringDecoder2.decode(new byte[]{}, 26)
                + length;
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 53), msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadProgressUpdated(downloadId, length);
        }
        RangeInfo rangeInfo = DownloadManager2.getInstance().entries.get(downloadId);
        if (null == rangeInfo) {
            DownloadManager2.getInstance().entries.put(downloadId, new RangeInfo(
                    3, length));
            return;
        } else {
            rangeInfo.start = 3;
        }
        rangeInfo.end = length;
    }

    /**
     * Listeners get only the id; the length goes into the entry with stage code 2.
     */
    private void onDownloadPaused(String downloadId, int length) {
        String msg = StringDecoder.decode(new byte[]{}, 74)
                + downloadId;
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 210),
                msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadPaused(downloadId);
        }
        RangeInfo rangeInfo = DownloadManager2.getInstance().entries.get(downloadId);
        if (null == rangeInfo) {
            DownloadManager2.getInstance().entries.put(downloadId, new RangeInfo(
                    2, length));
            return;
        } else {
            rangeInfo.start = 2;
        }
        rangeInfo.end = length;
    }

    /**
     * Starting resets the entry to stage code 1 with length 0, which also replaces any progress
     * recorded earlier for the same id.
     */
    private void onDownloadStarted(String downloadId) {
        String msg = StringDecoder2.decode(new byte[]{}, 115) + downloadId;
        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 203) , msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadStarted(downloadId);
        }
        RangeInfo rangeInfo = DownloadManager2.getInstance().entries.get(downloadId);
        if (null == rangeInfo) {
            DownloadManager2.getInstance().entries.put(downloadId,new RangeInfo(
                    1, 0));
            return;
        } else {
            rangeInfo.start = 1;
        }
        // Clears the stored length of an existing entry, the same value the new-entry branch
        // passes in.
        rangeInfo.end = 0;
    }

    /**
     * Listeners get the raw error value before the entry is removed.
     */
    private void onDownloadFailed(String downloadId, int error) {
        String msg = StringDecoder.decode(new byte[]{}, 92)
                + downloadId
                + StringDecoder.decode(new byte[]{}, 142)
                + error;
        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 57), msg);
        for (DownloadListener listener : listeners) {
            listener.onDownloadFailed(downloadId, error);
        }
        // 清除缓存
        DownloadManager2.getInstance().entries.remove(downloadId);
    }
}
