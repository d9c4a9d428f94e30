// Stand-in for the mediation SDK's splash ad: load shows the creative in the config's splash
// container at once and reports it shown; it dismisses itself after five seconds, or when closed
// (skip), and its click reaches the listener. Before init, or without a container, it answers an error.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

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
    private boolean finished;

    public MMAdSplash(Activity activity, String placementId) {
        this.activity = activity;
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
