/*
 * One shared session writes the user's answer to two places: the stored boolean under KEY_ACCEPTED
 * and the ad runtime's consent flag. After either mark, both places agree. The listener is a plain
 * public field that the opener sets, and neither mark calls it.
 */
package app.dialog;

import android.content.Context;

import app.ad.sdk.core.internal.runtime.AppHolder;
import app.device.util.PrefsStore;

/**
 * The agreement consent's outcome: kept in the app's store, handed to the ad runtime's consent flag, and told
 * to the listener that whoever opened the agreement sets.
 */
public class DialogSession {
    public static final String KEY_ACCEPTED = "agreement_accepted";

    private static DialogSession session;

    /** Told when the agreement closes: accepted (dismissed) or declined (closed). */
    public interface Listener {
        void notifyClosed();

        void notifyDismissed();
    }

    public Listener listener;

    /**
     * Synchronized, so threads racing on the first call get the same session. The context is not
     * read.
     */
    public static synchronized DialogSession getSession(Context context) {
        if (session == null) {
            session = new DialogSession();
        }
        return session;
    }

    public void markAccepted() {
        PrefsStore.putBoolean(KEY_ACCEPTED, true);
        AppHolder.setConsentGranted(true);
    }

    public void markClosed() {
        PrefsStore.putBoolean(KEY_ACCEPTED, false);
        AppHolder.setConsentGranted(false);
    }
}
