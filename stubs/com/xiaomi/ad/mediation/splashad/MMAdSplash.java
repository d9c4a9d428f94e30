// Stand-in for the mediation SDK's splash ad. Its one ad network is the ad SDK: load hands the placement
// and the config's splash container to com.miui.zeus.mimo.sdk.SplashAd first, passing on its shown,
// click and dismiss. When that network answers an error, the waterfall falls back to the stand-in's
// plain creative, shown in the container at once: it dismisses itself after five seconds, or when
// closed (skip). Before init, or without a container, it answers an error.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    public static final long SHOW_TIME_MS = 5000;

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    private final Activity activity;
    private final String placementId;
    private boolean finished;

    public MMAdSplash(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = AdPlaceholder.checkLoad();
                ViewGroup container = config.getContainer();
                if (error == null && container == null) {
                    error = new MMAdError(MMAdError.ERROR_BAD_REQUEST, "no splash container");
                }
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                new SplashAd().loadAndShow(container, placementId, new SplashAd.SplashAdListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdClick() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdDismissed() {
                        listener.onAdDismissed();
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        showPlaceholder(container, listener);
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdRenderFailed() {
                        showPlaceholder(container, listener);
                    }
                });
            }
        });
    }

    /** The waterfall's fallback: the plain creative in the container. */
    private void showPlaceholder(final ViewGroup container, final SplashAdInteractionListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                final View view = AdPlaceholder.create(activity, new AdPlaceholder.Callback() {
                    @Override
                    public void onClick() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onClose() {
                        if (!finished) {
                            finished = true;
                            listener.onAdSkip();
                        }
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
                AdPlaceholder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished) {
                            finished = true;
                            AdPlaceholder.remove(view);
                            listener.onAdDismissed();
                        }
                    }
                }, SHOW_TIME_MS);
            }
        });
    }
}
