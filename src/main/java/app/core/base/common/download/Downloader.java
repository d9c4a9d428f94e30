/*
 * Turns download requests into WorkManager jobs and routes their progress back to callers. enqueue
 * assigns an increasing id, fixes the target file from the URL, and queues a DownloadWorker tagged
 * with the URL. The worker posts ProgressEvents on EventBus. This singleton, registered once at
 * construction, looks up the observer for the event's id and calls it on the main thread. cancel
 * stops all work tagged with a URL and drops its observers. Call observe right after enqueue,
 * because events for an id with no observer are dropped.
 */
package app.core.base.common.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import app.download.worker.DownloadWorker;
import app.download.worker.ProgressEvent;

/**
 * The app's downloads: each request becomes a {@link DownloadWorker} run by WorkManager (tagged with its
 * URL, so that {@link #cancel} finds it); the worker's {@link ProgressEvent}s reach the request's observer
 * on the main thread. The update prompt and the in-app web page's downloads use it.
 */
public class Downloader {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile Downloader instance;

    private final Context context;
    /**
     * The first id is the start time in milliseconds plus 1, and each enqueue adds 1, so ids stay
     * distinct within the process.
     */
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());
    /**
     * Concurrent maps let enqueue, cancel and the main-thread event handler touch them without a
     * shared lock.
     */
    private final Map<Long, Callback> callbacks = new ConcurrentHashMap<>();
    /**
     * Records each id's URL so that cancel can find every observer of a URL.
     */
    private final Map<Long, String> urls = new ConcurrentHashMap<>();

    public interface Callback {
        void onResult(DownloadResult result);
    }

    /**
     * Builder for one download; each setter returns the same request so that calls chain.
     */
    public static class Request {
        final String url;
        boolean resumable;
        boolean notificationVisible;
        String title;
        String description;
        String type;
        int count;
        String tag;

        public Request(String url) {
            this.url = url;
        }

        public Request setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public Request setNotificationVisible(boolean visible) {
            this.notificationVisible = visible;
            return this;
        }

        public Request setTitle(String title) {
            this.title = title;
            return this;
        }

        public Request setDescription(String description) {
            this.description = description;
            return this;
        }

        /** The summary shown for a web page's download: its description. */
        public Request setSummary(String summary) {
            return setDescription(summary);
        }

        public Request setType(String type) {
            this.type = type;
            return this;
        }

        public Request setCount(int count) {
            this.count = count;
            return this;
        }

        /** A further work tag beside the URL. */
        public Request setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }

    /**
     * Keeps the application context, so the singleton does not hold on to an activity. Registering
     * here makes the instance receive ProgressEvents for its whole life.
     */
    private Downloader(Context context) {
        this.context = context.getApplicationContext();
        EventBus.getDefault().register(this);
    }

    /**
     * The context matters only on the first call, because later calls return the instance already
     * built.
     */
    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader(context);
                }
            }
        }
        return instance;
    }

    /** Hands the request to a DownloadWorker; the returned id names it to {@link #observe}. */
    public long enqueue(Request request) {
        long id = nextId.incrementAndGet();
        // The path depends only on the URL, so two requests for the same URL write to the same
        // file.
        String path = targetFile(request.url).getPath();
        // A request that is not resumable deletes the partial file first, so the worker starts
        // from zero. A resumable request keeps the partial file for the worker.
        if (!request.resumable) {
            new File(path + DownloadWorker.PART_SUFFIX).delete();
        }
        int icon = context.getApplicationInfo().icon;
        Data input = new Data.Builder()
                .putString(DownloadWorker.KEY_URL, request.url)
                .putString(DownloadWorker.KEY_PATH, path)
                .putLong(DownloadWorker.KEY_ID, id)
                .putString(DownloadWorker.KEY_TITLE, TextUtils.isEmpty(request.title) ? request.url : request.title)
                .putBoolean(DownloadWorker.KEY_NOTIFY, request.notificationVisible)
                .putInt(DownloadWorker.KEY_ICON_SMALL, android.R.drawable.stat_sys_download)
                .putInt(DownloadWorker.KEY_ICON_BIG, icon)
                .build();
        OneTimeWorkRequest.Builder work = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setInputData(input)
                .addTag(request.url);
        if (!TextUtils.isEmpty(request.tag)) {
            work.addTag(request.tag);
        }
        // The URL is recorded before the work is queued, so a cancel issued straight after enqueue
        // still finds this id.
        urls.put(id, request.url);
        WorkManager.getInstance(context).enqueue(work.build());
        return id;
    }

    /** The web page's form of {@link #enqueue}. */
    public long submit(Request request) {
        return enqueue(request);
    }

    public void observe(long id, Callback callback) {
        // A second call for the same id replaces the first callback, since each id has only one
        // observer.
        callbacks.put(id, callback);
    }

    /** Stops the downloads of this URL; their observers hear no more. */
    public void cancel(String url) {
        // Cancels every job tagged with this URL, including jobs queued for it under other ids.
        WorkManager.getInstance(context).cancelAllWorkByTag(url);
        // The iterators of ConcurrentHashMap tolerate removal during the loop, so matching entries
        // can be dropped in place.
        for (Map.Entry<Long, String> entry : urls.entrySet()) {
            if (entry.getValue().equals(url)) {
                callbacks.remove(entry.getKey());
                urls.remove(entry.getKey());
            }
        }
    }

    /**
     * EventBus calls this method on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressEvent(ProgressEvent event) {
        // Events for cancelled or unobserved ids find no callback and are ignored.
        Callback callback = callbacks.get(event.id);
        if (callback != null) {
            callback.onResult(new DownloadResult(event.status, event.progress, event.filePath));
        }
    }

    /** Where a URL's file goes: the app's download folder, under the URL's last path segment. */
    private File targetFile(String url) {
        // The external folder can be null when shared storage is unavailable, in which case the
        // internal files folder is used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        name = name == null ? null : new File(name).getName();
        // With no usable name, such as a URL with an empty path, the file is named after the URL's
        // hashCode, which can be negative, like "-123".
        return new File(dir, TextUtils.isEmpty(name) || name.equals(".") || name.equals("..")
                ? String.valueOf(url.hashCode()) : name);
    }
}
