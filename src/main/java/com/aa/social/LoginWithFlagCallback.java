/*
 * Callback used by LoginWithFlagTask; it logs the flagged login's description under the manager's
 * tag, or a failure message when the result is null.
 */
package com.aa.social;

import app.analytics.events.ContextCallback;
import app.analytics.events.NativeBridge;

import app.sdk.core.util.log.Logger2;

class LoginWithFlagCallback implements ContextCallback {
    final private LoginWithFlagTask owner;

    public LoginWithFlagCallback(LoginWithFlagTask owner){
        this.owner = owner;
    }
    @Override
    public void onResult(NativeBridge params) {
        Logger2.logInfo(SocialManager.TAG, params == null ? "login failed" : params.describe());
    }
}
