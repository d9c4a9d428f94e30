/*
 * The base view for app-built native ads, extending TemplateNativeAdView. addToContainer shows the
 * ad in the container that the superclass's queue names. startAd shows the media, sets processor,
 * hands the view to the host, binds it, and then tells the queue it was shown. Skipping, closing
 * and the skip view's click all end in release.
 */
package app.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.ads.manager.ActivityHost;
import app.ads.nativead2.FeeInfo;
import app.sdk.ads.nativead.base.TemplateNativeAdView;

/** The base of the app's own native views (banner, splash, overlay): shown in a slot, closed or skipped. */
public abstract class AdConfig extends TemplateNativeAdView {

    public AdConfig(Context context, FeeInfo data) {
        super(context, data);
    }

    @Override
    public void addToContainer(ActivityHost host) {
        startAd(host, queue.getContainerId());
    }

    /** Shows the ad's media and hands the view to the host for the slot. */
    public void startAd(ActivityHost host, String slotId) {
        showMedia();
        // Set before the host receives the view.
        processor = true;
        host.onViewAction(this, slotId);
        bindToAd();
        // startAd can run without a queue; in that case the shown notice is skipped.
        if (queue != null) {
            queue.onShown();
        }
    }

    /** The ad ends before its time (skip, countdown over). */
    public void skipAd() {
        release();
    }

    public void handleCloseClick() {
        release();
    }

    public void bindSkipView(View view) {
        // A click on the given view ends the ad like a skip.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skipAd();
            }
        });
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the view and crops the overflow. A null bitmap leaves the view empty.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }
}
