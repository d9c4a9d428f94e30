/*
 * Downloads a file from a URL through the system DownloadManager into an app-specific external
 * directory, under a name built from a digest of the URL, and reports progress through an
 * AdDownloadListener. start first tries to reuse a file already present, then enqueues a request
 * and registers a DownloadObserver. On each content change the observer queries the row for the
 * enqueued id and turns its status into listener callbacks. The task and its observer share
 * downloading, downloadId, status and filePath, and the observer unregisters itself on success or
 * failure.
 */
package ad.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.ad.util2.StorageDirs;
import app.device.util.DigestUtil;
import app.ad.util2.AdLogger;
import app.ad.util2.FileUtils;
import app.device.util.FileOpener;
import sdk.strings.BaseSdk;
import sdk.strings.StringDecoder2;

public class DownloadTask implements AdMarker {
  /**
   * Id returned by enqueue; reset to 0 once the observer sees success or failure.
   */
  public long downloadId;
  private DownloadManager downloadManager;
  private Context context;
  /**
   * Stays false until the first running status is seen, so that the first running change fires the
   * start callback and only later ones report progress.
   */
  public boolean downloading;
  private Handler handler;
  /**
   * Last status read by the observer, including statuses the switch does not handle.
   */
  public int status = DownloadManager.STATUS_PENDING; // 初始状态为等待
  public AdDownloadListener listener;
  /**
   * Set only by the observer on success, so it stays null after a reused file is reported or a
   * failure.
   */
  public String filePath;

  public DownloadTask(Context context) {
    // The application context is the one later used to register and unregister the observer.
    this.context = context.getApplicationContext();
    downloadManager =
        (DownloadManager) this.context.getSystemService(StringDecoder2.decode(new byte[] {}, 249));
    downloading = false;
    // Built on the main looper, so the observer's onChange and every listener callback it triggers
    // run on the main thread.
    handler = new Handler(Looper.getMainLooper());
  }

  public void setListener(AdDownloadListener listener) {
    this.listener = listener;
  }

  private void notifyCompleted(String filePath) {
    if (listener != null) {
      listener.onDownloadSuccess(this, filePath);
    }
  }

  /**
   * Called on a paused status; it reports through onDownloadComplete.
   */
  private void notifyStarted() {
    if (listener != null) {
      listener.onDownloadComplete(this);
    }
  }

  private void notifyFailed() {
    AdLogger.error(BaseSdk.decode(new byte[] {}, 182), BaseSdk.decode(new byte[] {}, 224));

    if (listener != null) {
      // Failures report the fixed code -100, the same code start uses for bad input.
      listener.onDownloadFailed(this, -100);
    }
  }

  private void notifyRemoved() {
    if (listener != null) {
      // Called on the first running status; it reports through onDownloadStart.
      listener.onDownloadStart(this);
    }
  }

  private void notifyProgress(int progress) {
    if (listener != null) {
      // Passes the percentage from checkStatus through onDownloadPaused.
      listener.onDownloadPaused(this, progress);
    }
  }

  /**
   * Returns true and reports completion when a file with the digest-based name already exists; it
   * does not set the filePath field.
   */
  public final boolean tryUseExistingFile(String url) {
    String rawFileName = DigestUtil.digest(url) + StringDecoder2.decode(new byte[] {}, 160);
    String outDirPath = StorageDirs.getExternalSubdir(context);
    if (outDirPath != null) {
      String path = outDirPath + StringDecoder2.decode(new byte[] {}, 94) + rawFileName;
      if (FileUtils.exists(path)) {
        notifyCompleted(path);
        return true;
      }
    }
    return false;
  }

  public void start(String url, String title) {
    String outDirPath = StorageDirs.getExternalSubdir(context);
    // A missing output directory or an empty URL fails at once, before anything is enqueued or
    // observed.
    if (outDirPath == null || TextUtils.isEmpty(url)) {
      if (listener != null) {
        listener.onDownloadFailed(this, -100);
      }
      return;
    }

    // 优先复用已下载文件
    if (tryUseExistingFile(url)) return;

    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    // An empty title falls back to the current time in milliseconds.
    request.setTitle(TextUtils.isEmpty(title) ? String.valueOf(System.currentTimeMillis()) : title);
    // 走系统通知
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
    // 目标文件名为 md5(url) 加后缀
    String rawFileName = DigestUtil.digest(url) + StringDecoder2.decode(new byte[] {}, 43);
    request.setDestinationInExternalFilesDir(
        context, StringDecoder2.decode(new byte[] {}, 2), rawFileName);
    // The observer filters its query by this id, so it must be stored before the observer is
    // built.
    downloadId = downloadManager.enqueue(request);
    // The observer gets only a file name; the directory is prepended when the download succeeds.
    DownloadObserver observer =
        new DownloadObserver(
            downloadId, DigestUtil.digest(url) + StringDecoder2.decode(new byte[] {}, 178));
    // Passing true also delivers changes for URIs below the observed one.
    context
        .getContentResolver()
        .registerContentObserver(
            Uri.parse(StringDecoder2.decode(new byte[] {}, 101)), true, observer);
  }

  public void openFile() {
    if (FileUtils.exists(filePath)) {
      FileOpener.openFile(context, new java.io.File(filePath));
    }
  }

  public class DownloadObserver extends ContentObserver {
    public long downloadId;
    public String filePath;

    public DownloadObserver(long downloadId, String destFileName) {
      super(handler);
      this.downloadId = downloadId;
      this.filePath = destFileName;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
      super.onChange(selfChange, uri);
      checkStatus();
    }

    public final void checkStatus() {
      Cursor cursor = null;
      try {
        try {
          DownloadManager.Query query = new DownloadManager.Query();
          query.setFilterById(downloadId);
          cursor = downloadManager.query(query);
          // If no row matches the id, nothing is reported and status is left unchanged.
          if (cursor != null && cursor.moveToFirst()) {
            long bytesDownloaded =
                cursor.getLong(
                    cursor.getColumnIndex(StringDecoder2.decode(new byte[] {}, 188)));
            long bytesTotal =
                cursor.getLong(cursor.getColumnIndex(StringDecoder2.decode(new byte[] {}, 106)));
            int status = cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[] {}, 7)));

            AdLogger.debugObjects(
                StringDecoder2.decode(new byte[] {}, 186),
                StringDecoder2.decode(new byte[] {}, 227),
                status);

            switch (status) {
              case android.app.DownloadManager.STATUS_RUNNING:
                AdLogger.debug(BaseSdk.decode(new byte[] {}, 90), BaseSdk.decode(new byte[] {}, 67));
                // After this first running status, later running changes report progress.
                if (!downloading) {
                  downloading = true;
                  notifyRemoved();
                } else {
                  AdLogger.debugObjects(
                      StringDecoder2.decode(new byte[] {}, 219),
                      StringDecoder2.decode(new byte[] {}, 89),
                      bytesDownloaded,
                      StringDecoder2.decode(new byte[] {}, 205),
                      bytesTotal);
                  if (bytesTotal > 0) {
                    // Multiplying before dividing keeps precision: 2,500,000 of 10,000,000 bytes
                    // gives 250,000,000 / 10,000,000 = 25; a zero or negative total skips this.
                    int progress = (int) (bytesDownloaded * 100 / bytesTotal);
                    notifyProgress(progress);
                  }
                }
                break;
              case android.app.DownloadManager.STATUS_SUCCESSFUL:
                downloading = false;
                // Only the task's id is cleared; the observer keeps its own copy.
                DownloadTask.this.downloadId = 0;
                AdLogger.info(BaseSdk.decode(new byte[] {}, 99), StringDecoder2.decode(new byte[] {}, 11));

                String outDirPath = StorageDirs.getExternalSubdir(context);
                if (outDirPath != null) {
                  // If the directory is now unavailable, no completion callback fires, but the
                  // observer still unregisters.
                  DownloadTask.this.filePath = outDirPath + BaseSdk.decode(new byte[] {}, 150) + this.filePath;
                  notifyCompleted(DownloadTask.this.filePath);
                }
                context.getContentResolver().unregisterContentObserver(this);
                break;
              case android.app.DownloadManager.STATUS_FAILED:
                downloading = false;
                DownloadTask.this.downloadId = 0;
                notifyFailed();
                context.getContentResolver().unregisterContentObserver(this);
                break;
              case android.app.DownloadManager.STATUS_PAUSED:
                notifyStarted();
                break;
            }
            DownloadTask.this.status = status;
          }
        } catch (Exception e) {
          // Query or column errors are logged, and the cursor is then closed after the outer try.
          AdLogger.infoWithThrowable(StringDecoder2.decode(new byte[] {}, 194), StringDecoder2.decode(new byte[] {}, 134), e);
        }
      } catch (Throwable t) {
        // 非 Exception 的异常：关闭游标后继续抛出
        if (cursor != null) {
          try {
            cursor.close();
          } catch (Exception e) {
            AdLogger.infoWithThrowable(BaseSdk.decode(new byte[] {}, 39), BaseSdk.decode(new byte[] {}, 129), e);
          }
        }
        throw t;
      }
      // Normal path and caught exceptions both close the cursor here.
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Exception e) {
          AdLogger.infoWithThrowable(BaseSdk.decode(new byte[] {}, 221), BaseSdk.decode(new byte[] {}, 200), e);
        }
      }
    }
  }
}
