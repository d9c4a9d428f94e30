/*
 * Loads, shows and tears down full-screen interstitial ads through the Xiaomi mediation SDK, keyed
 * by each AdRequest's integer id. loadAd builds a config from the top activity and the orientation
 * setting, and on success stores the returned ad in the ads map and signals the request. showAd
 * looks the ad up by that same id, attaches a listener that forwards shown, clicked, closed and
 * render-failure events to the request, and displays the ad half a second later on the main
 * thread. dismissAd and the close and render-fail callbacks remove the map entry and destroy the
 * ad object, while destroyAd destroys the ad, releases the request and removes its key from
 * PromoManager. A load must have succeeded for an id before showAd can display anything for it.
 */
package ad.banner2;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdRequest;
import app.ads.manager.PromoManager;
import app.report.AdReporter;
import app.sdk.core.util.log.Logger2;
import app.device.util.MainThreadHandler;
import ad.sdk.bridge.AdSdkManager;
import app.config.PromoConfig;
import app.protect.strings.codec.impl.StringDecoder;
import app.protect.strings.codec.impl.StringUnpacker;

public class InterstitialAdController {
    /**
     * Maps request id to loaded ad. It is written by the load callback and read or removed by
     * showAd, the close and render-fail callbacks and dismissAd; a second successful load under
     * the same id replaces the earlier entry.
     */
    private SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();
    /**
     * One flag for the whole controller, not one per request: showAd resets it, onAdShown sets it,
     * and onAdClosed reads it so that onClosed is sent only for an ad that actually appeared.
     */
    private boolean shown;

    /**
     * A null request is ignored. Otherwise the request is released, any ad stored under its id is
     * destroyed, and its key is removed from PromoManager.
     */
    public void destroyAd(AdRequest request) {
        if (request != null) {
            request.release();
            MMFullScreenInterstitialAd interstitialAd = this.ads.get(request.getId());
            if (interstitialAd != null) {
                interstitialAd.onDestroy();
            }
            PromoManager.getInstance().remove(request.getKey());
        }
    }

    /**
     * Ignores its arguments and reports every permission as granted.
     */
    public boolean checkPermissions(String... permissions) {
        return true;
    }

    public void loadAd(final AdRequest request) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 1));
        stringBuilder.append(request.getId());
        Logger2.log(StringDecoder.decode(new byte[]{}, 23), stringBuilder.toString());
        // The SDK needs an activity to insert into, so without a top activity the request is
        // failed and the method returns before any SDK object is created.
        Activity topActivity = AdSdkManager.getInstance().getTopActivity();
        if (topActivity == null) {
            Logger2.logWarning(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 24));
            request.reportFailure(StringDecoder.decode(new byte[]{}, 105), StringUnpacker.unpack(new byte[]{}, 242), "", "");
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(topActivity);
        // A non-zero orientation setting selects the portrait layout, zero the landscape one
        if (PromoConfig.getInstance().getOrientation() != 0) {
            // Example: a non-zero orientation such as 1 gives image and view sizes 1080 wide by
            // 1920 high; zero swaps them to 1920 by 1080.
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        }
        // A fresh loader is built on every call from the application context and the request's
        // placement id, and onCreate must run before load.
        MMAdFullScreenInterstitial fullScreenInterstitial = new MMAdFullScreenInterstitial(AdSdkManager.getInstance().getApplication(), request.getPlacementId());
        fullScreenInterstitial.onCreate();
        fullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd loadedAd) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 149));
                stringBuilder.append(request.getId());
                Logger2.log(StringDecoder.decode(new byte[]{}, 143), stringBuilder.toString());
                // Storing the ad under the request id is what lets showAd find it later; onLoaded
                // is then sent before onReady.
                InterstitialAdController.this.ads.put(request.getId(), loadedAd);
                request.onLoaded();
                request.onReady();
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringUnpacker.unpack(new byte[]{}, 65));
                stringBuilder.append(error.errorCode);
                stringBuilder.append(StringUnpacker.unpack(new byte[]{}, 175));
                stringBuilder.append(error.toString());
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 112));
                stringBuilder.append(error.errorMessage);
                Logger2.log(StringUnpacker.unpack(new byte[]{}, 179), stringBuilder.toString());
                AdRequest adRequest = request;
                StringBuilder codeBuilder = new StringBuilder();
                codeBuilder.append(error.errorCode);
                codeBuilder.append("");
                // Appending an empty string after the int turns it into its decimal text, so error
                // code 404 is reported as "404"; the detail text below joins the external code and
                // the message.
                String errorCode = codeBuilder.toString();
                StringBuilder detailBuilder = new StringBuilder();
                detailBuilder.append(StringDecoder.decode(new byte[]{}, 212));
                detailBuilder.append(error.externalErrorCode);
                detailBuilder.append(StringDecoder.decode(new byte[]{}, 35));
                detailBuilder.append(error.errorMessage);
                adRequest.reportError(StringUnpacker.unpack(new byte[]{}, 72), "", errorCode, detailBuilder.toString());
            }
        });
    }

    /**
     * Takes one of three paths: no host activity fails the request, no stored ad for the id fails
     * it with a different reason, otherwise the ad is shown.
     */
    public void showAd(final AdRequest adRequest, final ActivityHost activityHost) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringUnpacker.unpack(new byte[]{}, 5));
        stringBuilder.append(adRequest.getId());
        Logger2.log(StringUnpacker.unpack(new byte[]{}, 159), stringBuilder.toString());
        final MMFullScreenInterstitialAd interstitialAd = this.ads.get(adRequest.getId());
        if (activityHost.getActivity() == null) {
            Logger2.log(StringUnpacker.unpack(new byte[]{}, 21), StringUnpacker.unpack(new byte[]{}, 171));
            adRequest.reportFailure(StringDecoder.decode(new byte[]{}, 220), StringUnpacker.unpack(new byte[]{}, 29), "", "");
        } else if (interstitialAd == null || activityHost.getActivity() == null) {
            Logger2.log(StringUnpacker.unpack(new byte[]{}, 54), StringUnpacker.unpack(new byte[]{}, 155));
            adRequest.reportFailure(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 253), "", "");
        } else {
            // Reset before the listener is attached so that a close without a preceding onAdShown
            // does not send onClosed.
            this.shown = false;
            interstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClosed(MMFullScreenInterstitialAd closedAd) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 8), StringUnpacker.unpack(new byte[]{}, 191));
                    if (InterstitialAdController.this.shown) {
                        adRequest.onClosed();
                    }
                    adRequest.release();
                    InterstitialAdController.this.ads.remove(adRequest.getId());
                    closedAd.onDestroy();
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd shownAd) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(StringDecoder.decode(new byte[]{}, 95));
                    stringBuilder.append(adRequest.getId());
                    Logger2.log(StringUnpacker.unpack(new byte[]{}, 176), stringBuilder.toString());
                    // The flag is set before onShown and the ad-info report, so a close arriving
                    // afterwards will send onClosed.
                    InterstitialAdController.this.shown = true;
                    adRequest.onShown();
                    AdReporter.reportAdInfo(adRequest);
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd skippedAd) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 71), StringUnpacker.unpack(new byte[]{}, 144));
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd completedAd) {
                    Logger2.log(StringUnpacker.unpack(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 246));
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd failedAd, int code, String message) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(StringUnpacker.unpack(new byte[]{}, 4));
                    stringBuilder.append(code);
                    stringBuilder.append(StringDecoder.decode(new byte[]{}, 115));
                    stringBuilder.append(message);
                    Logger2.log(StringDecoder.decode(new byte[]{}, 105), stringBuilder.toString());
                    StringBuilder codeBuilder = new StringBuilder();
                    codeBuilder.append(code);
                    codeBuilder.append("");
                    adRequest.reportFailure(StringUnpacker.unpack(new byte[]{}, 150), "", codeBuilder.toString(), message);
                    InterstitialAdController.this.ads.remove(adRequest.getId());
                    failedAd.onDestroy();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd clickedAd) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 199));
                    adRequest.onClicked();
                }
            });
            // A final reference is needed so the delayed runnable can capture the ad.
            final MMFullScreenInterstitialAd adToShow = interstitialAd;
            // Show the ad after a short delay
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The host activity is read again when the runnable runs, 500 ms after
                    // posting, so the ad is shown in whatever activity the host holds at that
                    // moment.
                    adToShow.showAd(activityHost.getActivity());
                }
            }, 500L);
        }
    }

    /**
     * The entry is removed before destroying. With no ad stored, remove does nothing and the
     * NullPointerException from onDestroy is swallowed by the catch; a null request throws at
     * getId, so the map is left untouched.
     */
    public void dismissAd(AdRequest request) {
        try {
            int id = request.getId();
            MMFullScreenInterstitialAd interstitialAd = this.ads.get(id);
            this.ads.remove(id);
            interstitialAd.onDestroy();
        } catch (Exception ignored) {
        }
    }
}
