/*
 * A NativeAdView with no extra behaviour, built from a context and NativeAdData2 passed straight
 * up.
 */
package app.ads.nativead.view;

import android.content.Context;

import app.ads.nativead2.NativeAdData2;
import app.sdk.ads.nativead.view.NativeAdView;

/** The other kind of native message ad, laid out as the templated native view. */
public class NativeOtherView extends NativeAdView {
    public NativeOtherView(Context context, NativeAdData2 data) {
        super(context, data);
    }
}
