/*
 * Downloads a URL to a file as a WorkManager worker, resuming from whatever a partial file already
 * holds. startWork wraps startDownload in a future. startDownload reads the input Data and calls
 * downloadFile with a callback that completes that future with success or with the IOException.
 * downloadFile writes into the path plus PART_SUFFIX through the shared randomAccessFile and posts
 * ProgressEvent objects on the default EventBus; when the notify flag is set it also drives
 * NotificationHelper through updateRecord, updateStatus and finishFile. The call field lets
 * onStopped cancel the running request.
 */
package app.download.worker;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.notify.NotificationHelper;
import app.device.util.FileOpener;
import app.sdk.core.util.log.Logger2;
import app.device.util.PrefsHelper;
import com.google.common.util.concurrent.ListenableFuture;
import com.lib.strings.crypto.decode.StringCipher;
import com.lib.strings.crypto.decode.StringDecoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.greenrobot.eventbus.EventBus;

/**
 * Each instance handles one download, and its fields carry state from downloadFile into the OkHttp
 * callback thread.
 */
public class DownloadWorker extends ListenableWorker {

    /** The input keys (hidden names), which {@link app.core.base.common.download.Downloader} fills. */
    public static final String KEY_URL = StringDecoder.decode(new byte[]{}, 234);
    public static final String KEY_PATH = StringCipher.decode(new byte[]{}, 54);
    public static final String KEY_ID = StringDecoder.decode(new byte[]{}, 80);
    public static final String KEY_TITLE = StringDecoder.decode(new byte[]{}, 177);
    public static final String KEY_PIC_URL = StringCipher.decode(new byte[]{}, 233);
    public static final String KEY_NOTIFY = StringDecoder.decode(new byte[]{}, 218);
    public static final String KEY_OPEN_AFTER = StringDecoder.decode(new byte[]{}, 108);
    public static final String KEY_ICON_SMALL = StringDecoder.decode(new byte[]{}, 210);
    public static final String KEY_ICON_BIG = StringDecoder.decode(new byte[]{}, 78);
    /** Added to the target path while the file is being written. */
    public static final String PART_SUFFIX = StringDecoder.decode(new byte[]{}, 231);

    /**
     * Opened either when an existing partial file is measured or later in onResponse, and closed
     * once writing ends or fails.
     */
    public RandomAccessFile randomAccessFile;
    public Call call;

    /**
     * Bytes already on disk when the download starts. It is reset to 0 when the server answers
     * 200, so the file is rewritten from the start.
     */
    public long resumeOffset;
    public OkHttpClient client;

    public DownloadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public void postProgressEvent(ProgressEvent progressEvent) {
        EventBus.getDefault().post(progressEvent);
    }

    /**
     * Highest whole percent reported so far. Events and notification updates go out only when the
     * percentage rises above it, so there is at most one per percent.
     */
    public int progress = 0;

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        // Cancelling the call makes OkHttp fail the request or the body read with an IOException.
        // That reaches a failure path and so completes the future exceptionally.
        super.onStopped();
        Logger2.d(StringCipher.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 234));
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Runs after the rename. It notifies completion if asked, stores the final path under the URL
     * in preferences, then opens the file if openAfter is set.
     */
    public final void finishFile(String filePath, String url, boolean showNotification, boolean openAfter) {
        File file = new File(filePath);
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).showCompleted(file, url);
        }
        PrefsHelper.putString(StringCipher.decode(new byte[]{}, 100), url, filePath);
        if (openAfter) {
            FileOpener.openFile(getApplicationContext(), file);
        }
    }

    /**
     * status is the whole percent computed in the read loop.
     */
    public final void updateStatus(int status, String url, boolean showNotification) {
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(status, url);
        }
    }

    /**
     * Shows the first notification, with title, picture and icons, once a 200 or 206 response has
     * been accepted.
     */
    public final void updateRecord(boolean showNotification, String title, String picUrl, int iconSmall, int iconBig, String url) {
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).show(title, picUrl, url, iconSmall, iconBig);
        }
    }

    /**
     * Measures any partial file and sends a request whose resume header starts at that offset. It
     * then streams the body into the partial file on OkHttp's callback thread and renames it to
     * filePath.
     */
    public void downloadFile(String url, String filePath, long id, String title, String picUrl, boolean showNotification, boolean openAfter, int iconSmall, int iconBig, final Callback callBack) {
        File file = new File(filePath + PART_SUFFIX);
        Logger2.d(StringDecoder.decode(new byte[]{}, 55), StringCipher.decode(new byte[]{}, 40) + file.getPath());
        // 记录已经下载的字节数
        if (file.exists() && !file.isDirectory()) {
            try {
                // A file opened here is reused by onResponse, which only opens a new one when this
                // is null; its length becomes the resume point.
                randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 86));
                this.resumeOffset = randomAccessFile.length();
            } catch (FileNotFoundException e) {
                callBack.onFailure(null, e);
            } catch (IOException e) {
                callBack.onFailure(null, e);
            }
        } else {
            // No partial file, or a directory at that path, means starting from byte 0.
            this.resumeOffset = 0;
        }

        Logger2.i(StringDecoder.decode(new byte[]{}, 101), StringCipher.decode(new byte[]{}, 216) + resumeOffset);
        client = new OkHttpClient();

        Request.Builder builder = new Request.Builder();
        // 设置请求的URL和断点续传的头信息
        builder.url(url);
        // With 500 bytes already saved, the header asks for data from byte 500 onward.
        String range = StringDecoder.decode(new byte[]{}, 26) + resumeOffset + StringCipher.decode(new byte[]{}, 192);
        builder.addHeader(StringCipher.decode(new byte[]{}, 126), range);
        Request request = builder.build();

        call = client.newCall(request);
        // 异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure posts event code 3 with the error message and passes the
                // error on, which fails the work.
                postProgressEvent(new ProgressEvent(id, 3, (int) id, e.getMessage()));
                callBack.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int statusCode = response.code();
                Logger2.d(StringCipher.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 109) + statusCode);
                // 206：服务器返回部分内容，可断点续传; 200: the whole file (the server ignores the range)
                if (statusCode == 206 || statusCode == 200) {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    long total = 0;

                    try {
                        // contentLength covers only this response body, not the bytes already
                        // saved.
                        total = response.body().contentLength();
                        if (statusCode == 200) {
                            resumeOffset = 0;
                        }
                        Logger2.d(StringDecoder.decode(new byte[]{}, 44), StringCipher.decode(new byte[]{}, 134) + total);
                        updateRecord(showNotification, title, picUrl, iconSmall, iconBig, url);
                        // Posts event code 0 with the starting percent. For example, resumeOffset
                        // 500 and contentLength 1500 give 500 / 2000 * 100 = 25.
                        postProgressEvent(new ProgressEvent(id, 0, 0, (int) ((float) resumeOffset / (float) (total + resumeOffset) * 100)));
                        is = response.body().byteStream();
                        if (randomAccessFile == null) {
                            randomAccessFile = new RandomAccessFile(file, StringCipher.decode(new byte[]{}, 189));
                        }
                        if (statusCode == 200) {
                            // A 200 body holds the whole file, so old partial bytes are truncated
                            // before writing from offset 0.
                            randomAccessFile.setLength(0);
                        }
                        // total becomes the full file size, so the percentages include the bytes
                        // already on disk.
                        total += resumeOffset;
                        long current = resumeOffset;

                        // Appends after the existing bytes when resuming a 206 response.
                        randomAccessFile.seek(current);

                        int len;
                        while ((len = is.read(buf)) != -1) {
                            current += len;
                            randomAccessFile.write(buf, 0, len);
                            // Continuing the example, after 1000 more bytes current is 1500 of
                            // 2000, giving 75.
                            int newProgress = (int) ((float) current / (float) total * 100);
                            if (newProgress > progress) {
                                progress = newProgress;
                                Logger2.d(StringCipher.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 167) + newProgress);

                                Logger2.d(StringDecoder.decode(new byte[]{}, 57), StringCipher.decode(new byte[]{}, 197) + randomAccessFile.getFilePointer());
                                updateStatus(newProgress, url, showNotification);
                                // Event code 1 carries the new percent and the current write
                                // position.
                                postProgressEvent(new ProgressEvent(id, 1, newProgress, randomAccessFile.getFilePointer()));
                            }

                        }
                        // The file is released before the rename.
                        randomAccessFile.close();
                        // Dropping PART_SUFFIX marks the download complete, so a later run for the
                        // same path finds no partial file to resume.
                        file.renameTo(new File(filePath));
                        finishFile(filePath, url, showNotification, openAfter);
                        // Event code 2 carries the final path, then the outer callback completes
                        // the work.
                        postProgressEvent(new ProgressEvent(id, 2, filePath));
                        callBack.onResponse(call, response);
                    } catch (IOException e) {
                        postProgressEvent(new ProgressEvent(id, 3, (int) id, e.getMessage()));
                        callBack.onFailure(call, e);
                    } finally {
                        // Both streams are closed on every path, including after an exception in
                        // the loop.
                        try {
                            if (is != null)
                                is.close();
                            if (randomAccessFile != null)
                                randomAccessFile.close();
                        } catch (IOException e) {
                        }
                    }
                } else {
                    // Any other status, such as 404, is turned into an IOException carrying the
                    // HTTP reason phrase.
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        Logger2.d(StringCipher.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 201) + responseBody.toString());
                    }
                    IOException e = new IOException(response.message());
                    postProgressEvent(new ProgressEvent(id, 3, (int) id, e.getMessage()));
                    callBack.onFailure(call, e);
                }
            }
        });
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // The future resolves only when the asynchronous download callback fires, not when
        // startDownload returns.
        return CallbackToFutureAdapter.getFuture(this::startDownload);
    }

    /**
     * The returned callback object serves only as the debug label of the future.
     */
    private Object startDownload(CallbackToFutureAdapter.Completer<Result> completer) {
        Callback callBack = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                completer.set(Result.success());

            }
        };

        Data inputData = getInputData();

        // Missing inputs fall back to these values: id -1, no notification, open after download,
        // and icons 1.
        downloadFile(inputData.getString(KEY_URL), inputData.getString(KEY_PATH), inputData.getLong(KEY_ID, -1), inputData.getString(KEY_TITLE), inputData.getString(KEY_PIC_URL), inputData.getBoolean(KEY_NOTIFY, false), inputData.getBoolean(KEY_OPEN_AFTER, true), inputData.getInt(KEY_ICON_SMALL, 1), inputData.getInt(KEY_ICON_BIG, 1), callBack);

        return callBack;
    }
}
