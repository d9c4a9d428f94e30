/*
 * A plug-in is set up with a context and a string, answers requests within a timeout through a
 * ResultCallback, and is told a status and message.
 */
package app.sdk.core.base.service.api;

import android.content.Context;

import app.sdk.core.base.service.callback.ResultCallback;

/**
 * A game SDK plug-in, as SdkConfig drives it.
 */
public interface GameSdkDelegate {
    void init(Context context, String value);

    void request(int timeout, ResultCallback callback);

    void notifyResult(boolean status, String message);
}
