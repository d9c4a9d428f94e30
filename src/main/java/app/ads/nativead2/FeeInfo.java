/*
 * Holds one native ad's content (text fields, image and icon bitmaps, a media view, tracking URLs
 * and an opaque payload) together with its request session and listener hooks. A loader fills it,
 * usually through the subclass setters, and a caller then binds it either to a plain ViewGroup or
 * to a NativeAdViewHelper. Each bind first hands the views to the matching listener, then reports
 * a display event on the session and flushes it. release() nulls most fields and destroys the
 * session, so it belongs after all binding is done.
 */
package app.ads.nativead2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.manager.AdRequest;
import app.common.strings.StringDecoder;
import app.common.strings.StringDecoder2;
import app.sdk.core.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class FeeInfo {
    public Bitmap image;
    public Bitmap icon;
    /**
     * Starts as an empty list so appends need no null check; release() clears it and sets it to
     * null, after which getTrackingUrls returns null.
     */
    public List<String> trackingUrls = new ArrayList<>();
    public View mediaView;
    public String title;
    public String body;
    public String store;
    public String callToAction;
    public String headline;
    public String advertiser;
    /**
     * Opaque object with no type checks here; the subclass exposes it through getPayload.
     */
    public Object payload;
    public FeeInfo() {
    }
    /**
     * The context is accepted but not stored. With the no-arg constructor the session stays null
     * and both bind methods skip reporting.
     */
    public FeeInfo(Context context, AdRequest session) {
        this.session = session;
    }
    public String getStore() {
        return store;
    }
    public String getTitle() {
        return title;
    }
    public String getBody() {
        return body;
    }
    public String getCallToAction() {
        return callToAction;
    }
    public String getHeadline() {
        return headline;
    }
    public String getAdvertiser() {
        return advertiser;
    }
    public Bitmap getImage() {
        return image;
    }
    public Bitmap getIcon() {
        return icon;
    }
    public List<String> getTrackingUrls() {
        return trackingUrls;
    }
    public View getMediaView() {
        return mediaView;
    }
    /**
     * These hook fields stay null until set; each bind method null-checks its listener, so an
     * unset one just skips the callback.
     */
    public AdExtra extra;
    public AdRequest session;
    public AdTracker tracker;
    public VideoAdListener videoListener;
    public AdLayoutListener layoutListener;
    public AdRenderListener renderListener;
    public void setImage(Bitmap image) {
        this.image = image;
    }
    public void setTracker(AdTracker tracker) {
        this.tracker = tracker;
    }
    /**
     * The listener runs before the report, so layout happens first. Reporting needs a session
     * whose state is not -1; isPreloaded() picks one of two event pairs, and flushReport sends it
     * at once.
     */
    public void bindView(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams imageParams) {
        if (layoutListener != null) {
            layoutListener.onLayout(container, clickViews, imageParams);
        }
        if (session != null && session.getState() != -1) {
            if (session.isPreloaded()) {
                session.reportEvent(StringDecoder2.decode(new byte[] {}, 32), StringDecoder2.decode(new byte[] {}, 224));
            } else {
                session.reportEvent(StringDecoder2.decode(new byte[] {}, 140), StringDecoder2.decode(new byte[] {}, 247));
            }
            session.flushReport();
        }
    }
    /**
     * Same sequence as bindView, but it goes through renderListener and a NativeAdViewHelper, and
     * reports a different pair of events.
     */
    public void bindNativeView(NativeAdViewHelper nativeViewHelper, List<View> clickViews, FrameLayout.LayoutParams imageParams) {
        if (renderListener != null) {
            renderListener.onRender(nativeViewHelper, clickViews, imageParams);
        }
        if (session != null && session.getState() != -1) {
            if (session.isPreloaded()) {
                session.reportEvent(StringDecoder.decode(new byte[] {}, 59), StringDecoder2.decode(new byte[] {}, 145));
            } else {
                session.reportEvent(StringDecoder.decode(new byte[] {}, 163), StringDecoder.decode(new byte[] {}, 163));
            }
            session.flushReport();
        }
    }
    /**
     * Null or FrameLayout params pass through unchanged. Any other type is copied into new
     * FrameLayout params with only its width and height, so a LinearLayout.LayoutParams with
     * MATCH_PARENT width arrives as FrameLayout params with MATCH_PARENT width and no margins.
     */
    public void bindViewGroup(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams imageParams) {
        bindView(container, clickViews, imageParams == null || imageParams instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) imageParams : new FrameLayout.LayoutParams(imageParams));
    }
    /**
     * The session is detached first and destroyed last, with the bitmap, list and hook fields
     * cleared in between.
     */
    public void release() {
        if (session != null) {
            session.detach();
        }
        Logger2.log(StringDecoder2.decode(new byte[] {}, 190), StringDecoder2.decode(new byte[] {}, 224));
        // The isRecycled guard makes a second release() harmless for the image; the icon bitmap is
        // only dropped, not recycled.
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
        image = null;
        icon = null;
        if(payload != null) {
            payload = null;
        }
        if (trackingUrls != null) {
            trackingUrls.clear();
            trackingUrls = null;
        }
        if (extra != null) {
            extra = null;
        }
        if (layoutListener != null) {
            layoutListener = null;
        }
        if (tracker != null) {
            tracker = null;
        }
        if (videoListener != null) {
            videoListener = null;
        }
        // The session field itself is kept, so getSession still returns the destroyed session
        // afterwards.
        if (session != null) {
            session.destroy();
        }
        if (mediaView != null) {
            mediaView = null;
        }
    }
    /** The media view added to a native view takes clicks itself (the view around it swallows its own). */
    public static void trackView(View view) {
        // Only marks the view clickable; no click listener or tracking is attached here.
        view.setClickable(true);
    }
    public AdRequest getSession() {
        return session;
    }
    public interface VideoAdListener {
        void onVideoLoad();
        void onVideoAdComplete();
        void onVideoAdError(int code, String errorMsg);
        void onVideoAdStartPlay();
        void onVideoAdPaused();
        void onVideoAdContinuePlay();
    }
    public interface AdTracker {
    }
    public interface AdLayoutListener {
        void onLayout(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams imageParams);
    }
    public interface AdRenderListener {
        void onRender(NativeAdViewHelper nativeViewHelper, List<View> clickViews, FrameLayout.LayoutParams imageParams);
    }
    public interface AdExtra {
    }
}
