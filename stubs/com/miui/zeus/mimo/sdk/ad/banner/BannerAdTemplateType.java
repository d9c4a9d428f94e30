// Stand-in for the ad SDK's banner templates. An ad names its template by the constant's name
// (BaseAdInfo's templateType); any other name is TEMPLATE_1. The SDK's template layouts are not
// shipped here: getLayoutId finds a layout named "mimo_banner_template_1" (or _2, with "_app" for an
// ad that shows app elements) in the app's resources, 0 when there is none.
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.SdkResources;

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
        String name = "mimo_banner_" + name().toLowerCase(java.util.Locale.ROOT);
        return SdkResources.layout(useAppElements ? name + "_app" : name);
    }

    public int getFiveElementsTextColor() {
        return fiveElementsTextColor;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsShadow;
    }
}
