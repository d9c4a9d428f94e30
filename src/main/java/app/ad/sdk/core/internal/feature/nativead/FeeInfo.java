/*
 * Loads one native ad and reports the outcome to a listener supplied by the caller. loadAd stores
 * the listener, builds a request whose callbacks move onto the main thread, and passes it to the
 * shared request handler. handleLoadResult keeps the first ad, gives it to the view helper and a
 * new wrapper, and signals success; every failure path goes through notifyLoadFailed. The listener
 * is stored in a field, so a second loadAd replaces the earlier listener.
 * registerViewForInteraction uses the ad the view helper received, and destroy releases that
 * helper.
 */
package app.ad.sdk.core.internal.feature.nativead;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.nativead.NativeAdDataWrapper;
import ad.nativead.NativeAdView;
import ad.request.AdResultListener;
import app.ad.request.AdRequestHandler;
import app.ad.model.AdJsonData;
import app.ad.util2.AdLogger;
import app.ad.util2.ThreadUtils;
import app.runtime.error.AdError;
import codec.strings.runtime.impl.text.StringCipher;
import codec.strings.runtime.impl.text.StringDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class FeeInfo {

    /**
     * Created in the constructor and reused across loads, so each successful load overwrites the
     * ad info it holds.
     */
    public NativeAdView viewHelper;
    /**
     * Stays null until loadAd runs, and the notify paths skip delivery while it is null.
     */
    public NativeAd.NativeAdLoadListener loadListener;

    public FeeInfo() {
        viewHelper = new NativeAdView();
    }

    public void loadAd(String adUnitId, NativeAd.NativeAdLoadListener listener) {
        loadListener = listener;
        AdJsonData jsonData = new AdJsonData();
        jsonData.version = 1;
        jsonData.adId = adUnitId;
        jsonData.extraInfo = String.valueOf(1);
        // Both callbacks post to the main thread, so listener methods and view work run there
        // whatever thread the request handler calls back on.
        jsonData.adInfo = new AdResultListener() {
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> adInfoList) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleLoadResult(adInfoList);
                    }
                });
            }

            @Override
            public void onError(final AdError error) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoadFailed(error);
                    }
                });
            }
        };
        AdRequestHandler.getInstance().requestAd(jsonData);
    }

    public final void handleLoadResult(List<BaseAdInfo> adInfoList) {
        // A null or empty list reports ERROR_2001 instead of letting get(0) throw; for example, a
        // list of size 0 takes this branch.
        if (adInfoList == null || adInfoList.size() <= 0) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
            return;
        }

        // Only the first ad is used, and any later entries are ignored.
        BaseAdInfo adInfo = adInfoList.get(0);
        if (adInfo == null) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
            return;
        }

        // Runs before the listener hears of success, so any weight data reaches the listener
        // first.
        reportDspWeight(adInfo);
        viewHelper.setAdInfo(adInfo);
        NativeAdDataWrapper wrapper = new NativeAdDataWrapper();
        wrapper.setAdInfo(adInfo);
        if (loadListener != null) {
            loadListener.onAdLoadSuccess(wrapper);
        }
    }

    public void registerViewForInteraction(View clickView, NativeAd.NativeAdInteractionListener listener) {
        // The helper binds the view using the ad info that handleLoadResult set on it.
        viewHelper.bindView(clickView, listener);
    }

    public final void notifyLoadFailed(AdError error) {
        // The error is split into its code and message for the listener; with no listener, the
        // error is dropped.
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public void destroy() {
        if (viewHelper != null) {
            viewHelper.release();
        }
    }

    // Hands the DSP weight to the load listener via reflection when the listener's class matches
    public final void reportDspWeight(BaseAdInfo adInfo) {
        // With no weight data, the method only logs and never reaches the reflective call.
        if (adInfo.getDspWeight() == null) {
            AdLogger.debug(StringDecoder.decode(new byte[]{}, 91),
                    StringCipher.decode(new byte[]{}, 36));
        } else {
            try {
                // The listener's class string is checked for a fixed substring, so other listener
                // types skip the call.
                if (loadListener.getClass().toString()
                        .contains(StringDecoder.decode(new byte[]{}, 38))) {
                    Class<?> clazz = Class.forName(StringCipher.decode(new byte[]{}, 205));
                    Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, 96), JSONArray.class);
                    method.setAccessible(true);
                    method.invoke(loadListener, adInfo.getDspWeight());
                }
            } catch (Exception exception) {
                AdLogger.debugWithThrowable(StringCipher.decode(new byte[]{}, 219),
                        StringCipher.decode(new byte[]{}, 232), exception);
            }
        }
    }
}
