// Stand-in for the mediation SDK's loaded banner: show puts the ad network's banner (BannerAd), or the
// fallback's plain creative at the config's view size, in the config's container; shown, click,
// close and a failed render reach the listener.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    private final Activity activity;
    private final MMAdConfig config;
    private final BannerAd network;

    MMBannerAd(Activity activity, MMAdConfig config, BannerAd network) {
        this.activity = activity;
        this.config = config;
        this.network = network;
    }

    public void show(final AdBannerActionListener listener) {
        ViewGroup container = config.getContainer();
        if (network != null) {
            network.showAd(activity, container, 1f, new BannerAd.BannerInteractionListener() {
                @Override
                public void onAdClick() {
                    listener.onAdClicked();
                }

                @Override
                public void onAdShow() {
                    listener.onAdShow();
                }

                @Override
                public void onAdDismiss() {
                    listener.onAdDismissed();
                }

                @Override
                public void onRenderSuccess() {
                }

                @Override
                public void onRenderFail(int code, String msg) {
                    listener.onAdRenderFail(code, msg);
                }
            });
            return;
        }
        View view = AdPlaceholder.create(activity, new AdPlaceholder.Callback() {
            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onClose() {
                listener.onAdDismissed();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(
                config.viewWidth > 0 ? config.viewWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                config.viewHeight > 0 ? config.viewHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdShow();
    }
}
