// Stand-in for the anti-addiction manager: on sign-in it asks the registered listener whether the player is
// real-name verified (off the main thread, as that check blocks) and keeps the answer.
package com.xiaomi.gamecenter.sdk.anti;

public final class AntiManager {
    private static final AntiManager INSTANCE = new AntiManager();
    private AppAntiStateChangeListener.AntiStateListener listener;
    private volatile Boolean verified;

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
        verified = null;
        if (current != null) {
            new Thread(() -> verified = current.isVerified()).start();
        }
    }

    /** The last answer: null while none has come. */
    public Boolean isVerified() {
        return verified;
    }
}
