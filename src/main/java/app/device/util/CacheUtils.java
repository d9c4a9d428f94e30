package app.device.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.common.text.codec.impl.StringDecoder;
import app.common.text.codec.impl.StringDecoder2;

public class CacheUtils {

    /**
     * Delete the default external cache directory of the application
     */
    public static void clearExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, 68))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * Delete a directory whose path is built around the package name
     */
    public static void clearPackageFolder(Context context) {
        File file = new File(StringDecoder.decode(new byte[]{}, 114) + context.getPackageName() + StringDecoder.decode(new byte[]{}, 179));
        deleteRecursively(file);
    }

    /**
     * Delete the default internal cache directory of the application
     */
    public static void clearInternalCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    /**
     * Delete files directory under application package
     */
    public static void clearInternalFiles(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    /**
     * Delete a directory
     */
    public static void clearPath(String directory) {
        deleteRecursively(new File(directory));
    }

    /**
     * Delete another directory whose path is built around the package name
     */
    public static void clearPackageDirectory(Context context) {
        deleteRecursively(new File(StringDecoder.decode(new byte[]{}, 79) + context.getPackageName() + StringDecoder2.decode(new byte[]{}, 195)));
    }

    /**
     * Clear all application directories and the given extra directories
     */
    public static void clearAll(Context context, String... directorys) {
        clearInternalCache(context);
        clearExternalCache(context);
        clearPackageDirectory(context);
        clearPackageFolder(context);
        clearInternalFiles(context);
        for (String string : directorys) {
            clearPath(string);
        }
    }

    public static void deleteRecursively(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children != null ? children : new File[0]) {
                Log.i(StringDecoder2.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 81) + child.getPath());
                boolean path;
                try {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                        continue;
                    } else {
                        path = child.delete();
                    }
                    Log.i(StringDecoder2.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 216) + path);
                } catch (Exception e) {
                    Log.i(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 199) + e.toString());
                }
            }
            file.delete();
        }
    }
}
