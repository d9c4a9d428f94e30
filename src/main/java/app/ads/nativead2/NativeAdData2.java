/*
 * Mutable native ad for a loader to fill: it adds setters for the public fields inherited from
 * FeeInfo, getters for the payload and video listener, and setters for the layout and render
 * listeners that FeeInfo's bind methods call.
 */
package app.ads.nativead2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.ads.manager.AdRequest;

import java.util.List;

public class NativeAdData2 extends FeeInfo {
    public NativeAdData2(Context context, AdRequest session) {
        super(context, session);
    }

    /**
     * These overrides return the same fields as the base getters, so behaviour is unchanged.
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getCallToAction() {
        return callToAction;
    }

    @Override
    public String getHeadline() {
        return headline;
    }

    public Object getPayload() {
        return payload;
    }

    @Override
    public View getMediaView() {
        return mediaView;
    }

    public VideoAdListener getVideoListener() {
        return videoListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    /**
     * Appends to the inherited list, so repeated calls accumulate and duplicates stay. A null
     * argument throws from addAll, and so does any call after release(), which sets the list to
     * null.
     */
    public void addTrackingUrls(List<String> trackingUrls) {
        this.trackingUrls.addAll(trackingUrls);
    }

    /**
     * bindView calls this listener before reporting its event.
     */
    public void setLayoutListener(AdLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * bindNativeView calls this listener before reporting its event.
     */
    public void setRenderListener(AdRenderListener renderListener) {
        this.renderListener = renderListener;
    }
}
