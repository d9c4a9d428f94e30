/*
 * Keeps one shared manager that owns a synchronized map of RangeInfo entries keyed by string and
 * the receivers for download and package broadcasts. addListener registers a DownloadReceiver on
 * the first call, then registers the shared PackageReceiver's receiver on a background handler
 * thread, and finally adds the listener to the DownloadReceiver's list; removeListener takes it
 * out again. PackageReceiver reaches the same map through getInstance to drop entries, so both
 * must see the single instance.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import app.launch.LaunchState;
import app.launch.LogHelper;
import app.download.receiver.DownloadReceiver;
import core.strings.SecondaryStringDecoder;
import core.strings.StringDecoder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {
  /**
   * Wrapped as a synchronized map in the constructor, because PackageReceiver removes from it on
   * the handler thread while other code uses it elsewhere.
   */
  public Map<String , RangeInfo> entries;
  public static ConcurrentHashMap<String, String> stringCache = new ConcurrentHashMap();

  public Context context;

  public boolean registered = false;

  public DownloadManager2() {
    this.entries = Collections.synchronizedMap(new HashMap<String, RangeInfo>());
    this.context = LaunchState.getAppContext();
  }

  public static DownloadManager2 instance = null;
  /**
   * Lazily builds the single manager; the second null check inside the lock keeps two threads that
   * both saw null from each creating one.
   */
  public static DownloadManager2 getInstance() {
    if (null == instance) {
      synchronized (DownloadManager2.class) {
        if (null == instance) {
          instance = new DownloadManager2();
        }
      }
    }
    return instance;
  }

  public DownloadReceiver receiver;

  /**
   * Does nothing if no receiver has been registered yet; any exception from the removal is logged
   * and swallowed rather than passed to the caller.
   */
  public void removeListener(DownloadListener listener) {
    LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 181), SecondaryStringDecoder.decode(new byte[]{}, 254));
    try {
      if (null != this.receiver) {
        this.receiver.listeners.remove(listener);
      }
    } catch (Exception e) {
      LogHelper.logErrorWithThrowable(SecondaryStringDecoder.decode(new byte[]{}, 210), SecondaryStringDecoder.decode(new byte[]{}, 229), e);
    }
  }

  public void addListener(DownloadListener listener) {
    LogHelper.logDebug(SecondaryStringDecoder.decode(new byte[]{}, 32), SecondaryStringDecoder.decode(new byte[]{}, 230));

    // Registration runs only while registered is false, so each manager registers its receivers
    // once; the flag is set right after the download receiver, before the package receiver is set
    // up.
    if (!this.registered) {
      LogHelper.logDebug(SecondaryStringDecoder.decode(new byte[]{}, 196), SecondaryStringDecoder.decode(new byte[]{}, 92));
      IntentFilter filter = new IntentFilter();
      filter.addAction(SecondaryStringDecoder.decode(new byte[]{}, 10));
      this.receiver = new DownloadReceiver();
      this.context.registerReceiver(this.receiver, filter);
      this.registered = true;
      if (PackageReceiver.instance == null) {
        synchronized (PackageReceiver.class) {
          if (PackageReceiver.instance == null) {
            PackageReceiver.instance = new PackageReceiver();
          }
        }
      }
      PackageReceiver packageReceiver = PackageReceiver.instance;
      IntentFilter packageFilter = new IntentFilter();
      packageFilter.addAction(StringDecoder.decode(new byte[]{}, 238));
      packageFilter.addDataScheme(SecondaryStringDecoder.decode(new byte[]{}, 254));

      Context appContext = LaunchState.getAppContext();
      BroadcastReceiver packageActionReceiver = packageReceiver.receiver;
      // Checked before the handler thread is created, so a missing application context fails fast
      // without starting a thread.
      if (LaunchState.appContext == null) {
        throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 148));
      }
      // Lazily start the shared background handler thread
      if (LaunchState.handler == null) {
        synchronized (LaunchState.class) {
          if (LaunchState.handler == null) {
            HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 104)
                + LaunchState.appContext.getPackageName());
            // A new HandlerThread is not alive until started, and its getLooper only yields a
            // looper once the thread runs.
            if (!thread.isAlive()) {
              thread.start();
            }
            LaunchState.handler = new Handler(thread.getLooper());
          }
        }
      }
      // Package broadcasts are delivered on the background handler thread rather than the main
      // thread, with no sender permission required.
      appContext.registerReceiver(packageActionReceiver, packageFilter, null, LaunchState.handler);
    }

    // A null listener still triggers registration above but is not added to the list.
    if (listener != null) {
      this.receiver.listeners.add(listener);
    }
  }
}
