/*
 * Callback for the flagged user-info update from UpdateUserInfoTask; it logs the result's
 * description, or a failure message when the result is null.
 */
package com.aa.social;

import app.analytics.events.ContextCallback;
import app.analytics.events.NativeBridge;

import app.sdk.core.util.log.Logger2;

class UpdateUserInfoRetryCallback implements ContextCallback {
    final private UpdateUserInfoTask owner;

    public UpdateUserInfoRetryCallback(UpdateUserInfoTask owner){
        this.owner = owner;
    }
    @Override
    public void onResult(NativeBridge params) {
        Logger2.logInfo(SocialManager.TAG, params == null ? "user info update failed" : params.describe());
    }
}
