// Stand-in for the ad SDK's splash template: one template, whose layout (res/layout/
// mimo_splash_template) is just the EventRecordRelativeLayout the splash renders in.
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;

import com.fcxx.pizza.hlpsd.ug.mig.R;

public enum SplashAdTemplateType {
    TEMPLATE_DEFAULT;

    public static SplashAdTemplateType typeOf(Activity activity) {
        return TEMPLATE_DEFAULT;
    }

    public int getLayoutId() {
        return R.layout.mimo_splash_template;
    }
}
