/*
 * Carries an ad error code and message. Built without a source error, it defaults to -1 and an
 * empty string; otherwise it copies both from the ad library's error object.
 */
package app.runtime.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdError {

    public int errorCode = -1;
    public String errorMessage = "";

    public AdError() {
    }

    public AdError(MimoAdError adError) {
        errorCode = adError.ERROR_CODE;
        errorMessage = adError.ERROR_MSG;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String msg) {
        errorMessage = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }
}
