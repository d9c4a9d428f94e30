// Stand-in for the mediation SDK's template-ad loader: load answers on the main thread with the
// config's count of ads (the stand-in's plain creative) for the config's container, or an error
// before init or without a container.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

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

    public MMAdTemplate(Activity activity, String placementId) {
        this.activity = activity;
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
                List<MMTemplateAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, config.adCount); i++) {
                    ads.add(new MMTemplateAd(activity, config.getContainer()));
                }
                listener.onTemplateAdLoaded(ads);
            }
        });
    }
}
