// Stand-in for the mediation SDK's loaded banner: show puts the creative in the config's container
// (the config's view size) and reports it shown; its click and close reach the listener.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    private final Context context;
    private final MMAdConfig config;

    MMBannerAd(Context context, MMAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        ViewGroup container = config.getContainer();
        View view = AdPlaceholder.create(context, new AdPlaceholder.Callback() {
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
