// Stand-in for the anti-addiction manager: on sign-in it asks the registered listener whether the player is
// real-name verified (off the main thread, as that check blocks) and logs the answer.
package com.xiaomi.gamecenter.sdk.anti;

import android.util.Log;

public final class AntiManager {
    private static final AntiManager INSTANCE = new AntiManager();
    private AppAntiStateChangeListener.AntiStateListener listener;

    private AntiManager() {
    }

    public static AntiManager getInstance() {
        return INSTANCE;
    }

    public void setAntiStateListener(AppAntiStateChangeListener.AntiStateListener listener) {
        this.listener = listener;
    }

    public void onLoginSuccess() {
        final AppAntiStateChangeListener.AntiStateListener current = listener;
        if (current != null) {
            new Thread(() -> Log.i("AntiManager", "player real-name verified: " + current.isVerified())).start();
        }
    }
}
