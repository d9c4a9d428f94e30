// Stand-in for the ad SDK's error codes: each constant carries its code and message.
package com.miui.zeus.mimo.sdk.utils.error;

public enum MimoAdError {
    ERROR_2001(2001, "no ad returned"),
    ERROR_3000(3000, "ad resource download failed"),
    ERROR_3001(3001, "ad render failed"),
    ERROR_3008(3008, "ad template is empty");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    MimoAdError(int code, String msg) {
        ERROR_CODE = code;
        ERROR_MSG = msg;
    }
}
