// Stand-in for the pay SDK's result callback.
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onError(int errCode, String error);

    void onSuccess(String result);
}
