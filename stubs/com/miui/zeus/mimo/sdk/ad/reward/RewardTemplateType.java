// Stand-in for the ad SDK's reward-video templates. An ad names its template by the constant's name
// (BaseAdInfo's templateType); typeOf gives null for any other name.
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_1(false),
    TEMPLATE_6(true),
    TEMPLATE_6_HORIZONTAL(true);

    private final boolean needsAppIcon;

    RewardTemplateType(boolean needsAppIcon) {
        this.needsAppIcon = needsAppIcon;
    }

    public static RewardTemplateType typeOf(BaseAdInfo info) {
        if (info != null) {
            for (RewardTemplateType type : values()) {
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
