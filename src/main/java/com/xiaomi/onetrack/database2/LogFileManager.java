/*
 * Keeps a per-day, append-only file of encrypted log records under the app's files directory and
 * hands the records back for upload. Each record is a JSON object with two fields, encrypted by
 * EventStore and encoded by SecretSource into a single line; readLogs reverses that. Writes, reads
 * and deletions all lock on the class. The volatile uploading and available flags gate
 * uploadCached, which schedules CachedLogUploader to drain today's file and then delete the
 * directory's files.
 */
package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.config.SecretSource;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.AsyncExecutor;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import obfuscator.strings.runtime.codec.decoder.StringDecoder;
import obfuscator.strings.runtime.codec.decoder.StringDecoder2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LogFileManager {
    /**
     * Format string with one slot, filled with the formatted current date to name the day's file,
     * so a new file starts when the date changes.
     */
    private static String fileNameFormat = StringDecoder.decode(new byte[]{}, 170);
    /**
     * SimpleDateFormat is not thread-safe; every use in this class sits inside a class-locked
     * method, which keeps calls from overlapping.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 8));
    private static boolean enabled = false;
    public static final String logDirSuffix = StringDecoder2.decode(new byte[]{}, 36);
    public static final String logTag = StringDecoder.decode(new byte[]{}, 156);
    private static final String markerName = StringDecoder2.decode(new byte[]{}, 217);
    private static final String keyName = StringDecoder.decode(new byte[]{}, 228);
    public static final long MODE_NONE = 0;
    public static final long MODE_PRIMARY = 1;
    public static final long MODE_SECONDARY = 2;
    /**
     * Set by uploadCached before scheduling and cleared by CachedLogUploader when it finishes;
     * while it is true, canUpload refuses a second upload.
     */
    private static volatile boolean uploading = false;
    /**
     * Becomes false when the log directory is missing or is left empty after deletion, and true
     * again after a successful append or a non-empty read.
     */
    private static volatile boolean available = true;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes asynchronously through AsyncExecutor; saveRecord is the blocking variant that appends
     * on the caller's thread.
     */
    public static void enqueueRecord(String tag, String jsonData) {
        AsyncExecutor.execute(new SaveLogTask(tag, jsonData));
    }

    public static void saveRecord(String tag, String jsonData) {
        appendRecord(tag, jsonData);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * True when a marker file in the files directory does not exist; uploadCached requires this
     * before it schedules an upload.
     */
    public static boolean isFirstLaunch() {
        return !new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 18)).exists();
    }

    public static boolean canUpload() {
        boolean result = !uploading && available;
        return result;
    }

    public static boolean setUploading(boolean b) {
        uploading = b;
        return b;
    }

    /**
     * Checking and setting uploading under the class lock stops two concurrent callers from both
     * scheduling an uploader. A null callback, an upload already in flight, available being false,
     * or the marker file existing leaves nothing scheduled.
     */
    public static synchronized void uploadCached(LogCallback callback) {
        synchronized (LogFileManager.class) {
            if (canUpload() && callback != null && isFirstLaunch()) {
                uploading = true;
                AsyncExecutor.execute(new CachedLogUploader(callback));
            }
        }
    }

    /**
     * Keeps one of two marker files, chosen by switchValue: it creates the chosen file and deletes
     * the other, so after success at most one of them exists. createNewFile on an existing file
     * returns false without error, so repeated calls with the same value change nothing; an
     * IOException is only logged.
     */
    public static void toggleMarkerFile(boolean switchValue) {
        File first = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 153));
        File second = new File(AppContext.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 153));
        try {
            if (switchValue) {
                first.createNewFile();
                if (second.exists()) {
                    second.delete();
                }
            } else {
                second.createNewFile();
                if (first.exists()) {
                    first.delete();
                }
            }
        } catch (IOException e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 185) + switchValue + StringDecoder.decode(new byte[]{}, 5), e);
        }
    }

    /**
     * Log files live in a subdirectory of the app's files directory; appendRecord creates it on
     * demand.
     */
    private static String getLogDirectory() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 157);
    }

    /**
     * Appends one record to the file named for today's date, creating the file and any missing
     * parent directories first. The tag and data go into a two-field JSON object, which is
     * encrypted, encoded to text and written as one line, so readLogs can split records by line.
     * Any Exception is logged and the record is dropped; the writers are closed in finally either
     * way.
     */
    private static synchronized void appendRecord(String tag, String jsonData) {
        synchronized (LogFileManager.class) {
            String fileDate = dateFormat.format(new Date());
            String fileName = String.format(fileNameFormat, new Object[]{fileDate});
            File logFile = new File(getLogDirectory(), fileName);
            FileWriter fileWriter = null;
            BufferedWriter writer = null;
            try {
                if (!logFile.exists()) {
                    if (logFile.getParentFile().exists()) {
                        logFile.createNewFile();
                    } else {
                        new File(logFile.getParentFile().getAbsolutePath()).mkdirs();
                        logFile.createNewFile();
                    }
                }
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(StringDecoder.decode(new byte[]{}, 130), tag);
                jSONObject.put(StringDecoder.decode(new byte[]{}, 55), jsonData);
                byte[] encryptData = EventStore.encrypt(jSONObject.toString());
                fileWriter = new FileWriter(logFile, true);
                writer = new BufferedWriter(fileWriter);
                writer.write(SecretSource.encode(encryptData));
                writer.newLine();
                available = true;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 204) + e.toString());
                e.printStackTrace();
            } finally {
                IoUtils.close(writer);
                IoUtils.close(fileWriter);
            }
        }
    }

    /**
     * With deleteAll true, removes every regular file in the log directory; otherwise keeps only
     * the one whose name matches today's file name, ignoring case. Subdirectories are skipped. A
     * missing directory, or one with nothing left in it, sets available to false.
     */
    public static synchronized void deleteStaleLogs(boolean deleteAll) {
        synchronized (LogFileManager.class) {
            try {
                File logDir = new File(getLogDirectory());
                if (!logDir.exists() || !logDir.isDirectory()) {
                    available = false;
                    return;
                }
                String fileDate = dateFormat.format(new Date());
                String fileName = String.format(fileNameFormat, new Object[]{fileDate});
                File[] files = logDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        if (deleteAll || !files[i].getName().equalsIgnoreCase(fileName)) {
                            files[i].delete();
                        }
                    }
                }
                if (logDir.listFiles().length == 0) {
                    available = false;
                }
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 74) + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when today's file is absent; otherwise decodes and decrypts each line into a
     * JSONObject. A line that fails ends reading, and the records parsed before it are kept.
     */
    public static synchronized List<JSONObject> readLogs() {
        synchronized (LogFileManager.class) {
            String fileDate = dateFormat.format(new Date());
            String fileName = String.format(fileNameFormat, new Object[]{fileDate});
            File logFile = new File(getLogDirectory(), fileName);
            if (!logFile.exists()) {
                return null;
            }
            List<JSONObject> cachedRecords = new ArrayList<>();
            BufferedReader bufferedReader = null;
            FileReader fileReader = null;
            try {
                fileReader = new FileReader(logFile);
                bufferedReader = new BufferedReader(fileReader);
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    byte[] encryptedData = SecretSource.decode(line);
                    cachedRecords.add(new JSONObject(EventStore.decrypt(encryptedData)));
                }
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 213) + e.toString());
                e.printStackTrace();
            } finally {
                IoUtils.close(bufferedReader);
                IoUtils.close(fileReader);
            }
            // Keeps only the newest 100 records: with 130 lines read, subList(30, 130) returns
            // records 30 through 129, the last ones appended.
            if (cachedRecords.size() > 100) {
                cachedRecords = cachedRecords.subList(cachedRecords.size() - 100, cachedRecords.size());
            }
            if (cachedRecords.size() > 0) {
                available = true;
            }
            return cachedRecords;
        }
    }
}
