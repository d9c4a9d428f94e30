/*
 * Loads one template ad through the shared AdRequestHandler and reports the result to a TemplateAd
 * load listener. The ad is then shown or released through a TemplateAdView. On success, the first
 * returned ad is stored in adInfo after its DSP weights are handed over. On failure, or when
 * nothing comes back, the listener receives an error. showAd reads adInfo, so it depends on an
 * earlier load having succeeded.
 */
package ad.template.view;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdResultListener;
import app.ad.model.AdJsonData;
import app.ad.request.AdRequestHandler;
import app.ad.util2.AdLogger;
import app.runtime.error.AdError;
import util.strings.StringDecoder;
import util.strings.TextDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class TemplateAdLoader {

    public TemplateAdView templateView = new TemplateAdView();
    public BaseAdInfo adInfo;
    /**
     * Every loadAd call replaces this listener, so results from an earlier request go to the
     * newest listener.
     */
    public TemplateAd.TemplateAdLoadListener loadListener;

    /**
     * The ad is stored before the listener is notified, so a listener that calls showAd from
     * onAdLoaded sees it.
     */
    public final void handleLoaded(BaseAdInfo adInfo) {
        AdLogger.debug(TextDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 101));
        this.adInfo = adInfo;
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    public static void notifyLoaded(TemplateAdLoader loader, BaseAdInfo adInfo) {
        loader.handleLoaded(adInfo);
    }

    public final void handleError(AdError error) {
        // The log text joins the code and the message with fixed separators. The listener receives
        // the code and the message as separate values.
        String message = "" +
                StringDecoder.decode(new byte[]{}, 188) +
                error.getErrorCode() +
                StringDecoder.decode(new byte[]{}, 255) +
                error.getErrorMessage();

        AdLogger.error(StringDecoder.decode(new byte[]{}, 55), message);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public static void notifyError(TemplateAdLoader loader, AdError error) {
        loader.handleError(error);
    }

    // Hands the DSP weights to the load listener by reflection when it is of the expected type.
    public final void invokeDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            AdLogger.debug(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 3));
            return;
        }
        try {
            // The listener is called only if its class name contains a fixed marker. The target
            // method is found by name on a class loaded by name, takes one JSONArray, and receives
            // the weights. Any exception is logged and dropped, including a missing class or
            // method, so loading carries on.
            if (loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 188))) {
                Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 144));
                Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, 143), new Class[]{JSONArray.class});
                method.setAccessible(true);
                method.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            AdLogger.debugWithThrowable(TextDecoder.decode(new byte[]{}, 174), TextDecoder.decode(new byte[]{}, 46), e);
        }
    }

    public static void sendDspWeight(TemplateAdLoader loader, BaseAdInfo adInfo) {
        loader.invokeDspWeight(adInfo);
    }

    public void loadAd(String adId, TemplateAd.TemplateAdLoadListener loadListener) {
        AdLogger.debug(TextDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 15));
        this.loadListener = loadListener;
        AdJsonData data = new AdJsonData();
        // The request carries version 1, the given ad id, and an extra-info value of the string
        // "0".
        data.version = 1;
        data.adId = adId;
        data.extraInfo = String.valueOf(0);
        data.adInfo = new AdResultListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfoList) {
                BaseAdInfo adInfo;
                // A null list, an empty list, or a null first element all map to ERROR_2001. Only
                // the first element is used.
                if (adInfoList == null || adInfoList.size() <= 0 || (adInfo = adInfoList.get(0)) == null) {
                    TemplateAdLoader.notifyError(TemplateAdLoader.this, new AdError(MimoAdError.ERROR_2001));
                    return;
                } else {
                    AdLogger.debug(TextDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 210));
                    // The weights are passed before onAdLoaded, so the listener already has them
                    // when it learns the ad is ready.
                    TemplateAdLoader.sendDspWeight(TemplateAdLoader.this, adInfo);
                    TemplateAdLoader.notifyLoaded(TemplateAdLoader.this, adInfo);
                }
            }

            @Override
            public void onError(AdError error) {
                String msg = TextDecoder.decode(new byte[]{}, 97) + error.getErrorCode();
                AdLogger.error(StringDecoder.decode(new byte[]{}, 144), msg);
                TemplateAdLoader.notifyError(TemplateAdLoader.this, error);
            }
        };
        AdRequestHandler.getInstance().requestAd(data);
    }

    public void showAd(ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        AdLogger.debug(TextDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 38));
        // This uses the adInfo stored by the last successful load. Before any load, it passes
        // null.
        templateView.show(this.adInfo, container, listener);
    }

    public void release() {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 6), TextDecoder.decode(new byte[]{}, 111));
        TemplateAdView templateView = this.templateView;
        // Only the view is released; adInfo and loadListener keep their values.
        if (templateView != null) {
            templateView.release();
        }
    }
}
