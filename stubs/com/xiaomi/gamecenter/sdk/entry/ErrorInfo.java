// Stand-in for the service's last link error.
package com.xiaomi.gamecenter.sdk.entry;

public class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
