/*
 * The callback a native ad view calls when it is closed.
 */
package app.ads.nativead;

/** Told when a native ad view is closed. */
public interface CloseListener {
    void onClose();
}
