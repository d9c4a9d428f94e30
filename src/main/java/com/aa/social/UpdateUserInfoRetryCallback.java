package com.aa.social;

import app.analytics.events.ContextCallback;
import app.analytics.events.NativeBridge;

import java.util.HashMap;

class UpdateUserInfoRetryCallback implements ContextCallback {
    final private UpdateUserInfoTask owner;

    public UpdateUserInfoRetryCallback(UpdateUserInfoTask owner){
        this.owner = owner;
    }
    @Override
    public void onResult(NativeBridge params) {
        params.loadParams(new HashMap<String, String>());
        throw null;
    }
}
