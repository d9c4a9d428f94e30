/*
 * The contract NativeAdManager's native views follow: bindAd places the view through a host, and
 * release takes it down and tells the listener given to setListener.
 */
package app.ads.nativead;

import app.ads.manager.ActivityHost;

/** A native ad view as NativeAdManager handles it: shown through a host, clicked, closed. */
public interface BaseNativeView {
    void onClick();

    /** Lays the view out and hands it to the host to place. */
    void bindAd(ActivityHost host);

    /** Takes the view down and frees its ad; the close listener is told. */
    void release();

    void setListener(CloseListener listener);
}
