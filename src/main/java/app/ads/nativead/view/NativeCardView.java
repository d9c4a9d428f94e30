/*
 * A native message ad view that adds nothing to NativeAdView; it only passes its context and
 * NativeAdData2 up.
 */
package app.ads.nativead.view;

import android.content.Context;

import app.ads.nativead2.NativeAdData2;
import app.sdk.ads.nativead.view.NativeAdView;

/** The card kind of native message ad, laid out as the templated native view. */
public class NativeCardView extends NativeAdView {
    public NativeCardView(Context context, NativeAdData2 data) {
        super(context, data);
    }
}
