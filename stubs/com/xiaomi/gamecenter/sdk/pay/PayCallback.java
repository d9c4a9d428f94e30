// Stand-in for the pay SDK's request callback (a request code and its answer).
package com.xiaomi.gamecenter.sdk.pay;

public interface PayCallback {
    void onResult(int requestCode, String result);
}
