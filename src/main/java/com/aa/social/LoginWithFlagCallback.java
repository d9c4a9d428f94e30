package com.aa.social;

import app.analytics.events.ContextCallback;
import app.analytics.events.NativeBridge;

import java.util.HashMap;

class LoginWithFlagCallback implements ContextCallback {
    final private LoginWithFlagTask owner;

    public LoginWithFlagCallback(LoginWithFlagTask owner){
        this.owner = owner;
    }
    @Override
    public void onResult(NativeBridge params) {
        params.loadParams(new HashMap<String, String>());
        throw null;
    }
}
