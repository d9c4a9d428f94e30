/*
 * Returns the absolute path of the app's internal files folder, the same folder ConfigReader
 * checks first.
 */
package app.device.util;

import android.content.Context;

public final class ContextDirs {
    /** The app's private files folder. */
    public static String getDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
