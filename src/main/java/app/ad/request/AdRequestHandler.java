/*
 * Lazily created singleton that checks the network state before handing an ad request to its HTTP
 * client. It first checks for any connection, then whether Wi-Fi or 4G is allowed; if either check
 * fails, an AdError is reported through adJsonData.adInfo.onError and nothing is sent. Exceptions
 * are logged and not reported to the caller.
 */
package app.ad.request;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import ad.request.HttpResponse;
import app.ad.model.AdJsonData;
import app.ad.util2.AdLogger;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.runtime.error.AdError;
import app.ads.util.NetworkUtils;
import strings.decoder.StringDecoder;
import strings.decoder.TextDecoder;

public class AdRequestHandler implements AdRequestCallback {
    public static AdRequestHandler instance;
    public HttpResponse httpClient = new HttpResponse();

    /**
     * Double-checked locking: the first call creates the instance inside the class lock, and later
     * calls return it directly.
     */
    public static AdRequestCallback getInstance() {
        if (instance == null) {
            synchronized (AdRequestHandler.class) {
                if (instance == null) {
                    instance = new AdRequestHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void requestAd(AdJsonData adJsonData) {
        AdLogger.info(StringDecoder.decode(new byte[]{}, 68), TextDecoder.decode(new byte[]{}, 93));

        try {
            Context context = AppHolder.getContext();

            // With no connection the error carries a message before it is passed to the ad's error
            // callback.
            if (!NetworkUtils.checkNetwork(context)) {
                AdLogger.error(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 33));
                AdError error = new AdError();
                error.setErrorMessage(TextDecoder.decode(new byte[]{}, 143));
                adJsonData.adInfo.onError(error);
                return;
            }

            // Loading is allowed when either network type is permitted; the 4G check runs only if
            // Wi-Fi is not allowed.
            boolean canLoadAd = NetworkUtils.isNetworkAllowed(context, AdNetType.NETWORK_WIFI.value())
                    || NetworkUtils.isNetworkAllowed(context, AdNetType.NETWORK_4G.value());

            if (!canLoadAd) {
                AdLogger.warn(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 213));
                // This error is sent without a message, unlike the no-connection case.
                adJsonData.adInfo.onError(new AdError());
                return;
            }

            AdLogger.info(TextDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 95));
            httpClient.submit(adJsonData);

        } catch (Exception e) {
            // Failures, including any thrown by onError, are only logged here; the ad callback is
            // not notified.
            AdLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 14), TextDecoder.decode(new byte[]{}, 228), e);
        }
    }
}
