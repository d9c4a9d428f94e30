// Stand-in for the SDK jar's lifecycle watcher interface (the hub feeds it the activities' lifecycle).
package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;

public interface LifecycleWatcher {
    void onTextEvent(String event);

    void onStatusEvent(String event);

    void onExit();

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
