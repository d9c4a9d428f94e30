/*
 * Finds and creates the app's cache and private data directories, and offers small helpers to
 * copy, move, read, write, size and delete files. Most directory getters build a File under one of
 * three roots: the external cache with the internal cache as fallback, the internal cache, or a
 * private app directory. They then create it with mkdirs if it is absent. Cache lookups turn a URL
 * or key into a file name with HashUtil, and a lookup hit updates the file's modification time.
 * Most getters dereference PluginContext.getInstance().getAppContext() without a null check, so
 * that context must be set before they run.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.encoding.CharsetConstants;
import com.qq.e.comm.util.GDTLogger;

import app.text.decoder.StringDecoder;
import app.text.decoder.StringDecoder2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCacheUtil {

    /**
     * Log tag passed to every PluginLogger call in this class.
     */
    public static final String TAG = StringDecoder2.decode(new byte[]{}, 246);

    /**
     * Returns a named child of the base cache directory and creates it if missing; the result of
     * mkdirs is not checked, so the returned File may not exist.
     */
    public static File getCacheSubDir() {
        File underBaseDir = getBaseCacheDir();
        File cacheSubDir = null;
        if (underBaseDir != null) {
            cacheSubDir = new File(underBaseDir, StringDecoder.decode(new byte[]{}, 91));
            if (!cacheSubDir.exists()) {
                cacheSubDir.mkdirs();
            }
        }
        return cacheSubDir;
    }

    /**
     * Takes the application context of the given ctx and uses the same child name as
     * getAppCacheRoot, so both resolve to one directory when the contexts share a cache dir.
     */
    public static File getAppCacheDir(Context ctx) {
        File internalPluginDataDir = new File(ctx.getApplicationContext().getCacheDir(), StringDecoder.decode(new byte[]{}, 240));
        if (!internalPluginDataDir.exists()) {
            internalPluginDataDir.mkdirs();
        }
        return internalPluginDataDir;
    }

    /**
     * Returns defaultParam unchanged when it or the app id is empty. Otherwise it appends a
     * separator, then the hash of the id; the separator is left out when the id already ends with
     * a particular suffix. For example, param "p" with such an id gives "p" followed directly by
     * the hash.
     */
    public static String appendAppParam(String defaultParam) {
        String id;
        if (!(TextUtils.isEmpty(defaultParam) || TextUtils.isEmpty(id = PluginContext.getInstance().getAppStatus().getAppId()))) {
            boolean z = id.endsWith(StringDecoder.decode(new byte[]{}, 192));
            String str = "";
            if (!z) {
                str = StringDecoder.decode(new byte[]{}, 129);
            }
            defaultParam = defaultParam + str + HashUtil.hash(id);
        }
        return defaultParam;
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. A null listFiles
     * result, which comes from an I/O error, is treated as an empty folder. A plain file passed in
     * is left untouched.
     */
    public static void deleteRecursively(File folder) {
        if (folder != null && folder.isDirectory()) {
            File[] files = folder.listFiles();
            for (File file : files != null ? files : new File[0]) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
            folder.delete();
        }
    }

    /**
     * A null stream is a no-op, and any exception from close is swallowed.
     */
    public static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Tries renameTo first. If that fails, for example across filesystems, it copies the bytes
     * instead. The fallback leaves src in place. Returns false for null arguments or a missing
     * src.
     */
    public static boolean moveFile(File src, File dst) {
        if (!(src == null || dst == null || !src.exists())) {
            if (!src.renameTo(dst)) {
                try {
                    // copyStreamToFile closes this input stream itself. A FileNotFoundException
                    // from opening src is caught below as an IOException.
                    return copyStreamToFile(new FileInputStream(src), dst);
                } catch (IOException e) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false for a null file or empty content without touching the disk. Otherwise it
     * replaces any existing content with the content's bytes in CharsetConstants.DEFAULT_CHARSET.
     */
    public static boolean writeStringToFile(File file, String content) {
        if (!(file == null || TextUtils.isEmpty(content))) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                out.write(content.getBytes(CharsetConstants.DEFAULT_CHARSET));
                out.flush();
                out.close();
                return true;
            } catch (IOException e) {
            }
        }
        return false;
    }

    /**
     * Creates the parent directory first if needed, then copies in 16 KB chunks. The finally block
     * closes both streams on every path, including the early false return. Any Throwable is logged
     * with the target path and yields false.
     */
    public static boolean copyStreamToFile(InputStream is, File outFile) {
        if (is != null && outFile != null) {
            FileOutputStream out = null;
            try {
                File parentDir = outFile.getParentFile();
                if (parentDir == null || parentDir.exists() || parentDir.mkdirs()) {
                    out = new FileOutputStream(outFile);
                    byte[] buffer = new byte[16384];
                    while (true) {
                        int count = is.read(buffer);
                        // read returns -1 at end of stream. It cannot return 0 here because the
                        // buffer is non-empty.
                        if (count <= 0) {
                            break;
                        }
                        out.write(buffer, 0, count);
                    }
                } else {
                    return false;
                }
            } catch (Throwable th) {
                GDTLogger.d(String.format(StringDecoder2.decode(new byte[]{}, 113), outFile.getAbsolutePath()));
                return false;
            } finally {
                closeQuietly(is);
                closeQuietly(out);
            }
            return true;
        }
        return false;
    }

    /**
     * Sums the lengths of regular files found by recursion. A null or non-directory argument, even
     * an existing file, gives 0.
     */
    public static long getDirSize(File file) {
        if (file == null || !file.isDirectory()) {
            return 0;
        }
        long size = 0;
        File[] files = file.listFiles();
        for (File f : files != null ? files : new File[0]) {
            if (f.isDirectory()) {
                size += getDirSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * Unlike its siblings, this only builds the path and does not create the directory.
     */
    public static File getPluginCacheDir() {
        return new File(PluginContext.getInstance().getAppContext().getCacheDir(), StringDecoder.decode(new byte[]{}, 157));
    }

    public static File getWebCacheDir(Context ctx) {
        File internalPluginDataDir = new File(ctx.getApplicationContext().getCacheDir(), StringDecoder.decode(new byte[]{}, 24));
        if (!internalPluginDataDir.exists()) {
            internalPluginDataDir.mkdirs();
        }
        return internalPluginDataDir;
    }

    /**
     * Returns the File even when it does not exist, so callers must check exists(). Null comes
     * only from an empty name, a missing directory or an exception. A file that exists gets its
     * modification time set to now.
     */
    public static File getExistingCacheFile(String fileName) {
        try {
            File cacheDir = getCacheSubDir();
            if (!TextUtils.isEmpty(fileName) && cacheDir != null) {
                if (cacheDir.exists()) {
                    File cacheFile = new File(cacheDir, fileName);
                    if (cacheFile.exists()) {
                        cacheFile.setLastModified(System.currentTimeMillis());
                    }
                    return cacheFile;
                }
            }
        } catch (Exception e) {
            PluginLogger.logException(TAG, StringDecoder2.decode(new byte[]{}, 39), e);
        }
        return null;
    }

    /**
     * Android returns null from getExternalCacheDir when shared storage is unavailable, so the
     * internal cache serves as fallback.
     */
    public static File getExternalOrInternalCacheDir() {
        File external = PluginContext.getInstance().getAppContext().getApplicationContext().getExternalCacheDir();
        File internal = PluginContext.getInstance().getAppContext().getApplicationContext().getCacheDir();
        if (external == null) {
            return internal;
        }
        return external;
    }

    /**
     * A hit requires both the hashed cache file and a marker file. The marker has the same hashed
     * name plus a suffix. Both are touched on a hit, and every failure returns null.
     */
    public static File getValidCacheFile(String url) {
        try {
            File cacheDir = getDataSubDir();
            if (cacheDir == null) {
                return null;
            }
            String hashName = getCacheKey(url);
            if (TextUtils.isEmpty(hashName)) {
                return null;
            }
            File lockFile = new File(cacheDir, hashName + StringDecoder2.decode(new byte[]{}, 72));
            File cacheFile = new File(cacheDir, hashName);
            // Without the marker the entry is not considered valid, even if the cache file exists.
            if (!lockFile.exists()) {
                return null;
            }
            if (!cacheFile.exists()) {
                // A marker whose cache file is gone is stale, so it is removed before missing.
                lockFile.delete();
                return null;
            }
            cacheFile.setLastModified(System.currentTimeMillis());
            lockFile.setLastModified(System.currentTimeMillis());
            PluginLogger.logFormat(TAG, StringDecoder2.decode(new byte[]{}, 104), new Object[]{cacheFile.getName()});
            return cacheFile;
        } catch (Exception e) {
            PluginLogger.logException(TAG, StringDecoder2.decode(new byte[]{}, 205), e);
            return null;
        }
    }

    /**
     * Returns null for a null or missing file or on IOException. The buffer is sized from
     * available() and filled with one read.
     */
    public static String readFileToString(File file) {
        String result = null;
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] b = new byte[fis.available()];
                fis.read(b);
                result = new String(b, CharsetConstants.DEFAULT_CHARSET);
            } catch (IOException e) {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e2) {
                    }
                }
                return result;
            } catch (Throwable th) {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e3) {
                    }
                }
                // Only unchecked throwables reach this point, since IOException is handled by the
                // catch above, so this rethrow needs no throws clause.
                throw th;
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e4) {
                }
            }
        }
        return result;
    }

    /**
     * Called by each getter under the base cache directory. It creates the directory on every call
     * where it is missing.
     */
    public static File getBaseCacheDir() {
        File result = new File(getExternalOrInternalCacheDir(), StringDecoder2.decode(new byte[]{}, 143));
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * getValidCacheFile and getKeyedCacheFile both use this hash as the file name.
     */
    public static String getCacheKey(String url) {
        return HashUtil.hash(url);
    }

    /**
     * Context.getDir with mode 0 (MODE_PRIVATE) already creates the directory, so mkdirs here
     * normally finds it present.
     */
    public static File getPrivateDataDir() {
        String name = StringDecoder2.decode(new byte[]{}, 242);
        Context ctx = PluginContext.getInstance().getAppContext();
        File file = new File(ctx.getDir(name, 0).getAbsolutePath());
        file.mkdirs();
        return file;
    }

    /**
     * Builds only a path under the plugin subdirectory; the file itself is not created. Returns
     * null when the hash is empty.
     */
    public static File getKeyedCacheFile(String key) {
        File dir = getPluginSubDir();
        if (dir != null) {
            key = getCacheKey(key);
            if (!TextUtils.isEmpty(key)) {
                return new File(dir, key);
            }
        }
        return null;
    }

    /**
     * Child of the private plugin data directory, created if missing.
     */
    public static File getPluginSubDir() {
        File result = new File(getPluginDataDir(), StringDecoder.decode(new byte[]{}, 2));
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    public static String getHashedName(String url) {
        return HashUtil.hash(url);
    }

    public static File getTempDir() {
        File underBaseDir = getBaseCacheDir();
        File cacheSub = null;
        if (underBaseDir != null) {
            cacheSub = new File(underBaseDir, StringDecoder2.decode(new byte[]{}, 109));
            if (!cacheSub.exists()) {
                cacheSub.mkdirs();
            }
        }
        return cacheSub;
    }

    /**
     * Treats fileName as a directory inside the plugin data directory and appends a fixed child
     * name. Nothing is created.
     */
    public static File getPluginFile(String fileName) {
        return new File(getFileInDataDir(fileName).getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 95));
    }

    public static File getTempCacheDir() {
        File result = new File(PluginContext.getInstance().getAppContext().getCacheDir(), StringDecoder2.decode(new byte[]{}, 33));
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * Joins the default directory path and fileName by string concatenation, so a fileName
     * containing separators reaches deeper paths. Nothing is created.
     */
    public static File getFileInSubDir(String fileName) {
        return new File(getDefaultDir() + File.separator + fileName);
    }

    public static File getDefaultDir() {
        return new File(getPluginDataDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 37));
    }

    public static File getFileInDataDir(String fileName) {
        return new File(getPluginDataDir().getAbsolutePath() + File.separator + fileName);
    }

    /**
     * getDir creates the directory if needed with mode 0 (MODE_PRIVATE). The other data-dir
     * helpers build their paths from this one.
     */
    public static File getPluginDataDir() {
        return PluginContext.getInstance().getAppContext().getDir(StringDecoder2.decode(new byte[]{}, 250), 0);
    }

    /**
     * Same child name as getAppCacheDir, but always under the plugin's app context.
     */
    public static File getAppCacheRoot() {
        File file = new File(PluginContext.getInstance().getAppContext().getCacheDir(), StringDecoder.decode(new byte[]{}, 240));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getImageCacheDir() {
        File file = new File(PluginContext.getInstance().getAppContext().getCacheDir(), StringDecoder.decode(new byte[]{}, 136));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * getValidCacheFile reads its entries from here. The null branch applies only if
     * getBaseCacheDir returns null.
     */
    public static File getDataSubDir() {
        File result;
        File underBaseDir = getBaseCacheDir();
        if (underBaseDir == null) {
            result = null;
        } else {
            result = new File(underBaseDir, StringDecoder2.decode(new byte[]{}, 169));
        }
        if (result != null && !result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * Same pattern as getDataSubDir with a different child name under the base cache directory.
     */
    public static File getUnderBaseDir() {
        File result;
        File underBaseDir = getBaseCacheDir();
        if (underBaseDir == null) {
            result = null;
        } else {
            result = new File(underBaseDir, StringDecoder2.decode(new byte[]{}, 137));
        }
        if (result != null && !result.exists()) {
            result.mkdirs();
        }
        return result;
    }
}
