// Stand-in for the mediation SDK's template-ad loader. Its one ad network is the ad SDK: load hands the
// placement to com.miui.zeus.mimo.sdk.TemplateAd first and answers with its ad; when that network
// answers an error the waterfall falls back to the config's count of the stand-in's plain creative.
// It answers on the main thread, with an error before init or without a container.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final Activity activity;
    private final String placementId;

    public MMAdTemplate(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = AdPlaceholder.checkLoad();
                if (error == null && config.getContainer() == null) {
                    error = new MMAdError(MMAdError.ERROR_BAD_REQUEST, "no template container");
                }
                if (error != null) {
                    listener.onTemplateAdLoadError(error);
                    return;
                }
                final TemplateAd network = new TemplateAd();
                network.load(placementId, new TemplateAd.TemplateAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        answer(config, listener, network);
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        answer(config, listener, null);
                    }
                });
            }
        });
    }

    /** Answers with the network's ad, or with the plain creatives when network is null. */
    private void answer(final MMAdConfig config, final TemplateAdListener listener, final TemplateAd network) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                List<MMTemplateAd> ads = new ArrayList<>();
                for (int i = 0; i < (network != null ? 1 : Math.max(1, config.adCount)); i++) {
                    ads.add(new MMTemplateAd(activity, config.getContainer(), network));
                }
                listener.onTemplateAdLoaded(ads);
            }
        });
    }
}
