/*
 * A FrameLayout base for native ad views that holds one ad's config and request and runs its
 * display and teardown. The constructor takes the request from the config and, only when there is
 * one, calls initViews so subclasses build their child views. Later, bindAd checks that a request
 * exists and that the view has no parent, asks layoutAd to size and fill the view, and hands it to
 * addToContainer only when that returns true. release tears everything down in separate try
 * blocks, so one failing step does not stop the later ones.
 */
package app.ads.nativead;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdRequest;
import app.ads.nativead2.FeeInfo;
import app.ads.nativead2.NativeAdViewHelper;
import app.sdk.core.util.log.Logger2;
import app.ad.util2.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractNativeAdView extends FrameLayout implements BaseNativeView {

    public boolean processor;
    public FeeInfo store;
    public AdRequest queue;
    public CloseListener listener;
    public Bitmap bitmap;
    public Animator animator;
    /**
     * Views registered by subclasses; the template subclass adds its root layout here, and release
     * clears the list.
     */
    public List<View> notifier = new ArrayList<>();
    /**
     * View-binder builder prepared by a subclass in initViews; release drops it.
     */
    public NativeAdViewHelper.Builder retrier;

    /**
     * initViews runs here, before any subclass field initializers, so a subclass field given an
     * explicit initializer would overwrite what initViews stored in it.
     */
    public AbstractNativeAdView(Context context, AttributeSet attrs, int defStyleAttr, FeeInfo adConfig) {
        super(context, attrs, defStyleAttr);
        // Set before the check so the config is kept, and later released, even when it carries no
        // request.
        this.store = adConfig;
        // Views are only built when the config carries a request
        if (adConfig != null && adConfig.getSession() != null) {
            this.store = adConfig;
            this.queue = adConfig.getSession();
            initViews();
        }
    }


    public abstract void initViews();

    public abstract boolean layoutAd();

    public abstract void addToContainer(ActivityHost host);

    public abstract void addMediaView(View mediaView);

    public abstract void showBitmap(Bitmap bitmap);

    @Override
    public void onClick() {
    }

    @Override
    public void bindAd(ActivityHost host) {
        // Without a request nothing is laid out; this is also the case after release has cleared
        // it.
        if (queue == null) {
            Logger2.warn(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 145), app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 243));
            return;
        }
        // A view that is already attached is not added again. The event is reported through the
        // request and bindAd stops.
        if (getParent() != null) {
            Logger2.warn(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 139), app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 184) + this);
            queue.reportEvent(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 118), app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 66), "", "");
            return;
        }
        // layoutAd decides whether the view is shown; on false the view stays built but
        // unattached.
        if (layoutAd()) {
            addToContainer(host);
        }
    }

    public abstract String getLabel();

    @Override
    public void release() {
        if (queue != null) Logger2.info(app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 222), app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 107) + queue.getPosition() + app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 168) + queue.getPlacementId());
        try {
            // Nulled after cancelling, so a second release skips this step.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger2.error(app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 117), app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 52), e);
        }
        try {
            // Children are removed first, then this view is detached from its own parent.
            removeAllViews();
            ViewUtils.removeFromParent(this);
            notifier.clear();
        } catch (Exception e) {
            Logger2.error(app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 101), app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 209), e);
        }
        try {
            // The close listener is told before the request refreshes or preloads.
            if (listener != null) {
                listener.onClose();
            }
            if (queue != null) {
                // A position of -1 marks a request with no position, which takes the preload path
                // instead of refresh.
                if (queue.getPosition() != -1) {
                    queue.refresh();
                } else {
                    // Without a position, the three configured units are handed on one by one
                    String resourceId = queue.getConfigValue(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 246));
                    AdRequest.preload(resourceId, AdRequest.AdSlot.PRIMARY, queue.getSource());
                    resourceId = queue.getConfigValue(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 72));
                    AdRequest.preload(resourceId, AdRequest.AdSlot.SECONDARY, queue.getSource());
                    resourceId = queue.getConfigValue(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 63));
                    AdRequest.preload(resourceId, AdRequest.AdSlot.TERTIARY, queue.getSource());
                }
                // Reached on both paths, after refresh or after the three preloads.
                queue.finish();
            }
        } catch (Exception e) {
            Logger2.error(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 245), app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 84), e);
        }
        try {
            // Only the reference is dropped; the bitmap object itself is left untouched.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap = null;
            }
            if (store != null) {
                store.release();
                store = null;
            }
            // Clearing these makes a repeated release skip the listener, request and config steps,
            // because each of them is null-checked.
            listener = null;
            retrier = null;
            queue = null;
        } catch (Exception e) {
            Logger2.error(app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 87), app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 238), e);
        }
    }

    @Override
    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
