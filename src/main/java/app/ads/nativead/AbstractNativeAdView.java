package app.ads.nativead;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdRequest;
import app.ads.nativead.AdConfig;
import app.sdk.ads.nativead.AdViewBinder;
import app.sdk.core.util.log.Logger2;
import app.ad.util2.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractNativeAdView extends FrameLayout implements BaseNativeView {

    public boolean isShown;
    public AdConfig adData;
    public AdRequest adController;
    public CloseListener listener;
    public Bitmap bitmap;
    public Animator animator;
    public List<View> childViews = new ArrayList<>();
    public AdViewBinder.Builder viewBinder;

    public AbstractNativeAdView(Context context, AttributeSet attrs, int defStyleAttr, AdConfig adConfig) {
        super(context, attrs, defStyleAttr);
        this.adData = adConfig;
        // Views are only built when the config carries a request
        if (adConfig != null && adConfig.getAdRequest() != null) {
            this.adData = adConfig;
            this.adController = adConfig.getAdRequest();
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
        if (adController == null) {
            Logger2.warn(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 145), app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 243));
            return;
        }
        if (getParent() != null) {
            Logger2.warn(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 139), app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 184) + this);
            adController.reportEvent(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 118), app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 66), "", "");
            return;
        }
        if (layoutAd()) {
            addToContainer(host);
        }
    }

    public abstract String getLabel();

    @Override
    public void release() {
        Logger2.info(app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 222), app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 107) + adController.getPosition() + app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 168) + adController.getPlacementId());
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger2.error(app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 117), app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 52), e);
        }
        try {
            removeAllViews();
            ViewUtils.removeFromParent(this);
            childViews.clear();
        } catch (Exception e) {
            Logger2.error(app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 101), app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 209), e);
        }
        try {
            if (listener != null) {
                listener.onClose();
            }
            if (adController != null) {
                if (adController.getPosition() != -1) {
                    adController.refresh();
                } else {
                    // Without a position, the three configured units are handed on one by one
                    String resourceId = adController.getConfigValue(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 246));
                    AdRequest.preload(resourceId, AdRequest.AdSlot.PRIMARY, adController.getSource());
                    resourceId = adController.getConfigValue(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 72));
                    AdRequest.preload(resourceId, AdRequest.AdSlot.SECONDARY, adController.getSource());
                    resourceId = adController.getConfigValue(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 63));
                    AdRequest.preload(resourceId, AdRequest.AdSlot.TERTIARY, adController.getSource());
                }
                adController.finish();
            }
        } catch (Exception e) {
            Logger2.error(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 245), app.lib.core.text.codec.FeeInfo.decode(new byte[]{}, 84), e);
        }
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap = null;
            }
            if (adData != null) {
                adData.destroy();
                adData = null;
            }
            listener = null;
            viewBinder = null;
            adController = null;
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
