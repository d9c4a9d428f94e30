/*
 * Receives broadcasts about download and install progress and forwards them to a single
 * AdDownloadListener. It keeps only broadcasts whose action matches a fixed value and whose
 * install id extra equals the one given at construction. onReceive filters on the receiving
 * thread, then hands the intent to ThreadPools.workerPool. There an integer status extra, plus an
 * error extra when the status is 5, selects one notify method. Each notify method logs, then calls
 * one listener method if a listener is set, so broadcasts reach nothing until setCallback has been
 * given a listener.
 */
package app.ad.sdk.core.lib.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ad.manager.AdDownloadListener;
import app.ad.util2.AdLogger;
import app.ad.util2.ThreadPools;
import common.text.codec.strings.decode.StringCipher;
import common.text.codec.strings.decode.StringDecoder;

public class ResponseDecoder extends BroadcastReceiver {

    /**
     * Written by setCallback and clearCallback but read on a worker thread; each notify method
     * copies it into a local once, so a clear between the null check and the call cannot cause a
     * null dereference.
     */
    public AdDownloadListener callback;
    /**
     * Compared with TextUtils.equals, so a null id matches only broadcasts that lack the id extra.
     */
    public String installId;

    public ResponseDecoder(String installId) {
        this.installId = installId;
    }

    public void clearCallback() {
        callback = null;
    }
    public final void notifySuccess() {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 105));
        AdDownloadListener listener = this.callback;
        if (listener != null) {
            listener.onInstallSuccess();
        }
    }
    /**
     * Reached for status 2 and reports it through onDownloadSuccess with both arguments null.
     */
    public final void notifyFailure() {
        AdLogger.debug(StringCipher.decode(new byte[]{}, 13), StringCipher.decode(new byte[]{}, 249));
        AdDownloadListener listener = this.callback;
        if (listener != null) {
            listener.onDownloadSuccess(null, null);
        }
    }
    public final void notifyStart() {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 57));
        AdDownloadListener listener = this.callback;
        if (listener != null) {
            listener.onInstallStart();
        }
    }
    /**
     * Reached for status 5 with error -3 and calls onDownloadComplete with null.
     */
    public final void notifyPending() {
        AdLogger.debug(StringCipher.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 173));
        AdDownloadListener listener = this.callback;
        if (listener != null) {
            listener.onDownloadComplete(null);
        }
    }
    public final void notifyCode(int code) {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 190));
        AdDownloadListener listener = this.callback;
        if (listener != null) {
            listener.onInstallFailed(code);
        }
    }
    /**
     * Reached for status 5 with error -2; the value passed in is the percent extra, not the
     * status.
     */
    public final void notifyStatus(int status) {
        AdLogger.debug(StringCipher.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 62));
        AdDownloadListener listener = this.callback;
        if (listener != null) {
            listener.onDownloadPaused(null, status);
        }
    }
    public void setCallback(AdDownloadListener callback) {
        // A null argument is ignored and leaves any existing listener in place; clearCallback is
        // the way to remove it.
        if (callback == null) return;
        this.callback = callback;
    }
    /**
     * Reached for status -8 and calls onDownloadCancel.
     */
    public final void notifyReady() {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 134));
        AdDownloadListener listener = this.callback;
        if (listener != null) {
            listener.onDownloadCancel();
        }
    }
    public final void notifyDone() {
        AdLogger.debug(StringCipher.decode(new byte[]{}, 146), StringCipher.decode(new byte[]{}, 98));
        AdDownloadListener listener = this.callback;
        if (listener != null) {
            listener.onDownloadStart(null);
        }
    }
    public final void notifyResult(int result) {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 205));
        AdDownloadListener listener = this.callback;
        if (listener != null) {
            listener.onDownloadFailed(null, result);
        }
    }
    @Override
    public void onReceive(Context context, final Intent intent) {
        // The getAction check guards the equals below against broadcasts with no action.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) return;
        String action = intent.getAction();
        if (!StringDecoder.decode(new byte[]{}, 225).equals(action)) return;
        // Only handle broadcasts addressed to this receiver's install id
        String iid = intent.getStringExtra(StringCipher.decode(new byte[]{}, 63));
        if (!TextUtils.equals(installId, iid)) return;
        // Extras are read and listeners are called on a pool thread, so listener methods cannot
        // assume they run on the main thread.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // A missing extra yields Integer.MIN_VALUE, which matches no case below, so a
                // broadcast without a status reaches no listener.
                int percent = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 155), Integer.MIN_VALUE);
                int status = intent.getIntExtra(StringCipher.decode(new byte[]{}, 102), Integer.MIN_VALUE);
                int error = intent.getIntExtra(StringCipher.decode(new byte[]{}, 33), Integer.MIN_VALUE);
                Object[] args = new Object[]{};
                AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 101), args);
                // For example, status -3 with error 7 calls onInstallFailed(7), while status 5
                // with error -2 and percent 40 calls onDownloadPaused(null, 40).
                switch (status) {
                    case -8:
                        notifyReady();
                        break;
                    case -3:
                        notifyCode(error);
                        break;
                    case -2:
                        notifyResult(error);
                        break;
                    case 1:
                        notifyDone();
                        break;
                    case 2:
                        notifyFailure();
                        break;
                    case 4:
                        notifySuccess();
                        break;
                    case 3:
                        notifyStart();
                        break;
                    case 5:
                        // Within status 5, only error values -3 and -2 lead to a callback; any
                        // other value, including a missing one, is dropped.
                        switch (error) {
                            case -3:
                                notifyPending();
                                break;
                            case -2:
                                notifyStatus(percent);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
