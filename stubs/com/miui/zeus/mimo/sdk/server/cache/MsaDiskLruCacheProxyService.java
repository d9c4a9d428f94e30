// Stand-in for the ad SDK's proxy to the system's shared ad-file cache service. There is no such
// service here: a(path) (hand a cached file to it) and b(path) (take one back) both answer -1,
// "service not available", and the caller keeps to its own cache.
package com.miui.zeus.mimo.sdk.server.cache;

import android.app.Application;

public class MsaDiskLruCacheProxyService {
    public static final int SERVICE_NOT_AVAILABLE = -1;

    public MsaDiskLruCacheProxyService(Application application) {
    }

    public int a(String path) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int b(String path) {
        return SERVICE_NOT_AVAILABLE;
    }
}
