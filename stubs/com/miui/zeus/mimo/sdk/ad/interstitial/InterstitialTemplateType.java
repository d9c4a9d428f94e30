// Stand-in for the ad SDK's interstitial templates. An ad names its template by the constant's name
// (BaseAdInfo's templateType); typeOf gives null for any other name.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_GH(true),
    TEMPLATE_DEFAULT_GH(true),
    TEMPLATE_CD(false),
    TEMPLATE_CD_HORIZONTAL(false),
    TEMPLATE_DEFAULT_CD(false),
    TEMPLATE_DEFAULT_CD_HORIZONTAL(false);

    private final boolean needsAppIcon;

    InterstitialTemplateType(boolean needsAppIcon) {
        this.needsAppIcon = needsAppIcon;
    }

    public static InterstitialTemplateType typeOf(BaseAdInfo info) {
        if (info != null) {
            for (InterstitialTemplateType type : values()) {
                if (type.name().equals(info.getTemplateType())) {
                    return type;
                }
            }
        }
        return null;
    }

    public boolean isNeedDownloadAppIconResource() {
        return needsAppIcon;
    }
}
