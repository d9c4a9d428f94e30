// Stand-in for the ad SDK's banner templates. An ad names its template by the constant's name
// (BaseAdInfo's templateType); any other name is TEMPLATE_1. Both render in one layout
// (res/layout/mimo_banner_template, just the container) and differ in their five-elements text.
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.fcxx.pizza.hlpsd.ug.mig.R;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum BannerAdTemplateType {
    TEMPLATE_1(Color.DKGRAY, false),
    TEMPLATE_2(Color.WHITE, true);

    private final int fiveElementsTextColor;
    private final boolean fiveElementsShadow;

    BannerAdTemplateType(int fiveElementsTextColor, boolean fiveElementsShadow) {
        this.fiveElementsTextColor = fiveElementsTextColor;
        this.fiveElementsShadow = fiveElementsShadow;
    }

    public static BannerAdTemplateType typeOf(BaseAdInfo info) {
        if (info != null) {
            for (BannerAdTemplateType type : values()) {
                if (type.name().equals(info.getTemplateType())) {
                    return type;
                }
            }
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        return R.layout.mimo_banner_template;
    }

    public int getFiveElementsTextColor() {
        return fiveElementsTextColor;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsShadow;
    }
}
