// Stand-in for the ad SDK's "activate" popup styles; an ad names its style by the constant's name
// (its parameters' popStyle), any other name is POPUP_A. create() gives the popup, one plain dialog for each style.
package com.miui.zeus.mimo.sdk.activate;

import ad.sdk.internal.core.base.cache.view.NativeAdViewHelper;

public enum ActivatePopupStyleType {
    POPUP_A, POPUP_B;

    public static ActivatePopupStyleType typeOf(String style) {
        for (ActivatePopupStyleType type : values()) {
            if (type.name().equals(style)) {
                return type;
            }
        }
        return POPUP_A;
    }

    public NativeAdViewHelper create() {
        return new NativeAdViewHelper();
    }
}
