// Stand-in for the notice SDK's request callback.
package com.xiaomi.gamecenter.sdk.notice;

public abstract class RequestListener {
    public abstract void onRequestSuccess();

    public abstract void onRequestFailed(String message);
}
