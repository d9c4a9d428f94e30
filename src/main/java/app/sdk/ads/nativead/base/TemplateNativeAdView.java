/*
 * The view fills itself from inherited state: store is the ad, queue is the request with its
 * container id and image URL, retrier builds the source view, and notifier collects the click
 * views. addToContainer runs the steps in a fixed order: show the media, let the host place the
 * view, then bind it to the ad.
 */
package app.sdk.ads.nativead.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.manager.ActivityHost;
import app.ads.nativead.AbstractNativeAdView;
import app.ads.nativead2.FeeInfo;
import image.cache.ImageLoader;

/** A native ad view that shows its ad's media (view, bitmap or image URL) and hands itself to the host. */
public abstract class TemplateNativeAdView extends AbstractNativeAdView {

    public TemplateNativeAdView(Context context, FeeInfo adData) {
        super(context, null, 0, adData);
    }

    /** The bottom bar shows the ad's call to action, when it has one. */
    public void setupBottomBar(LinearLayout bottomBar) {
        // With no ad, or an ad with no call-to-action text, nothing is added. Otherwise the new
        // label joins notifier, so it becomes clickable only if this runs before bindToAd.
        if (store == null || TextUtils.isEmpty(store.getCallToAction())) {
            return;
        }
        TextView action = new TextView(getContext());
        action.setText(store.getCallToAction());
        bottomBar.addView(action);
        notifier.add(action);
    }

    @Override
    public void addToContainer(ActivityHost host) {
        // Binding comes last, after the host has placed the view in its container, so the ad
        // receives views that are already attached.
        showMedia();
        host.onViewAction(this, queue.getContainerId());
        bindToAd();
    }

    /** Hands the ad its views (the binder's source view and the click views): its render listener renders into them. */
    public void bindToAd() {
        // Nothing is bound unless both the ad and the binder are present. The views fill the
        // parent.
        if (store != null && retrier != null) {
            store.bindNativeView(retrier.build(), notifier, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** The media view if the ad has one, else its bitmap, else its image loaded from the request's URL. */
    public void showMedia() {
        if (store != null && store.getMediaView() != null) {
            addMediaView(store.getMediaView());
        } else if (store != null && store.getImage() != null) {
            showBitmap(store.getImage());
        } else {
            // This is reached only when the ad has neither a media view nor a bitmap.
            loadImage(handleAdList(), new ImageLoader.LoadCallback() {
                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    // The result is applied only while queue is still set, and otherwise it is
                    // dropped. The loaded bitmap is also kept in the inherited field.
                    if (queue != null) {
                        TemplateNativeAdView.this.bitmap = bitmap;
                        showBitmap(bitmap);
                    }
                }

                @Override
                public void onError(String url, String error) {
                    if (queue != null) {
                        // On failure, showBitmap is given null.
                        showBitmap(null);
                    }
                }
            });
        }
    }

    /** The URL of the ad's image, as the request carries it. */
    public String handleAdList() {
        // queue must be non-null here, or this throws.
        return queue.getCurrentUrl();
    }

    public void loadImage(String url, ImageLoader.LoadCallback callback) {
        // A null or empty URL fails at once on the caller's thread with an empty message and never
        // reaches ImageLoader.
        if (TextUtils.isEmpty(url)) {
            callback.onError(url, "");
            return;
        }
        ImageLoader.obtain().loadBitmap(getContext(), url, callback);
    }
}
