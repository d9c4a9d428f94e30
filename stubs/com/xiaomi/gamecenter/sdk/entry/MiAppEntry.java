// Stand-in for the game SDK's app entry: the app's identity handed to the service and the servers.
package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

public class MiAppEntry implements Serializable {
    private final String appId;
    private final String appKey;

    public MiAppEntry(MiAppInfo info) {
        this.appId = info.getAppId();
        this.appKey = info.getAppKey();
    }

    public String getAppId() {
        return appId;
    }
}
