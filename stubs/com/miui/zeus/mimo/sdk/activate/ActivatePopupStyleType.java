// Stand-in for the ad SDK's "activate" popup styles; an ad names its style by the constant's name
// (its parameters' popStyle), any other name is POPUP_A.
package com.miui.zeus.mimo.sdk.activate;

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
}
