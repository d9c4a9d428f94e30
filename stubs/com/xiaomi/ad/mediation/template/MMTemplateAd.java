// Stand-in for the mediation SDK's loaded template ad: showAd renders the ad network's ad (TemplateAd),
// or the fallback's plain creative, into the container it was loaded for; loaded, shown, click, close
// and a failed render reach the listener.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFailed();

        void onError(MMAdError error);
    }

    private final Context context;
    private final ViewGroup container;
    private final TemplateAd network;
    private View view;

    MMTemplateAd(Context context, ViewGroup container, TemplateAd network) {
        this.context = context;
        this.container = container;
        this.network = network;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (network != null) {
            listener.onAdLoaded();
            network.show(container, new TemplateAd.TemplateAdInteractionListener() {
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
                public void onAdRenderFailed(int errorCode, String errorMsg) {
                    listener.onAdRenderFailed();
                }
            });
            return;
        }
        view = AdPlaceholder.create(context, new AdPlaceholder.Callback() {
            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onClose() {
                listener.onAdDismissed();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        if (network != null) {
            network.destroy();
        }
        AdPlaceholder.remove(view);
        view = null;
    }
}
