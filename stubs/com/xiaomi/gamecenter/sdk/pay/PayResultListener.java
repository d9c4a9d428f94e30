// Stand-in for the pay SDK's result callback.
package com.xiaomi.gamecenter.sdk.pay;

public interface PayResultListener {
    void onPayFailed(int status, String message);

    void onPaySuccess(String data);
}
