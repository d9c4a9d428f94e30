// Stand-in for the ad SDK's splash templates, one per screen orientation. The SDK's template layouts
// are not shipped here: getLayoutId finds a layout named "mimo_splash_portrait" or
// "mimo_splash_landscape" in the app's resources, 0 when there is none.
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;

import com.miui.zeus.mimo.sdk.utils.SdkResources;

public enum SplashAdTemplateType {
    PORTRAIT("mimo_splash_portrait"),
    LANDSCAPE("mimo_splash_landscape");

    private final String layoutName;

    SplashAdTemplateType(String layoutName) {
        this.layoutName = layoutName;
    }

    public static SplashAdTemplateType typeOf(Activity activity) {
        if (activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            return LANDSCAPE;
        }
        return PORTRAIT;
    }

    public int getLayoutId() {
        return SdkResources.layout(layoutName);
    }
}
