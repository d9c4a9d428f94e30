// Stand-in for the mediation SDK's error: its code, the ad network's own code, and a message.
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** The SDK was asked to load before it was initialised. */
    public static final int ERROR_NOT_INITIALIZED = -100;
    /** The request lacks what its format needs (an activity, a container). */
    public static final int ERROR_BAD_REQUEST = -101;

    public int errorCode;
    public String externalErrorCode = "";
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + externalErrorCode + ", " + errorMessage + "}";
    }
}
