/*
 * A lazily created singleton holds the application context and posts one notification per download
 * URL. The URL's hashCode is the notification id, and the URL's builder stays in a map from show
 * until showCompleted removes it. Calls for a URL must come in the order show, then
 * updateProgress, then showCompleted; updates and completions for a URL with no builder are
 * dropped. Every method is synchronized, so the map is read and written under one lock. On Android
 * 8 and later, the low-importance channel is created in the constructor, before any notify.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The download notifications of {@link app.download.worker.DownloadWorker}: one per URL, showing the
 * title, then the percent, then the finished file.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "downloads";
    /**
     * Volatile, so the double-checked getInstance never hands another thread a helper that is only
     * half built.
     */
    private static volatile NotificationHelper instance;

    private final Context context;
    private final NotificationManager manager;
    private final Map<String, NotificationCompat.Builder> builders = new HashMap<>();

    private NotificationHelper(Context context) {
        // The application context keeps the singleton from holding an activity alive.
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Below that, the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    /** A download starts: its title under the given icons (the picture URL is not fetched). */
    public synchronized void show(String title, String picUrl, String url, int iconSmall, int iconBig) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconSmall)
                .setContentTitle(title)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        // Calling show again for the same URL replaces its builder and restarts the bar at 0. Two
        // URLs with equal hashCodes share one notification id, so one replaces the other on
        // screen.
        builders.put(url, builder);
        manager.notify(url.hashCode(), builder.build());
    }

    public synchronized void updateProgress(int progress, String url) {
        NotificationCompat.Builder builder = builders.get(url);
        if (builder != null) {
            // For example, progress 42 redraws the same notification with the bar at 42 of 100.
            manager.notify(url.hashCode(), builder.setProgress(100, progress, false).build());
        }
    }

    public synchronized void showCompleted(File file, String url) {
        // Removing the builder makes any later updates for this URL no-ops. setProgress(0, 0,
        // false) hides the bar, and auto-cancel clears the notification when tapped. file must be
        // non-null.
        NotificationCompat.Builder builder = builders.remove(url);
        if (builder != null) {
            manager.notify(url.hashCode(), builder.setProgress(0, 0, false)
                    .setContentText(file.getName()).setAutoCancel(true).build());
        }
    }
}
