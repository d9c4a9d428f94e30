// Stand-in for the platform's fault notice (code 0 means there is a notice to show).
package com.xiaomi.gamecenter.sdk.protocol.login;

import java.io.Serializable;

public class FaultInfo implements Serializable {
    private final int code;
    private final String message;

    public FaultInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
