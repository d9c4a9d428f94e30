/*
 * Resolves folder paths for downloads and cache.
 */
package app.ad.util2;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageDirs {
    /** The app's external downloads folder (where DownloadManager puts its files), or null without external storage. */
    public static String getExternalSubdir(Context context) {
        // Null when external storage is unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** A named folder inside the app's cache folder, created if missing. */
    public static String getInternalSubdir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        // The result of mkdirs is ignored, so the path is returned even if the folder could not be
        // created.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
