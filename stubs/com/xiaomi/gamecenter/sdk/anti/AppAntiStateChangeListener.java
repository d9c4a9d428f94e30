// Stand-in for the anti-addiction SDK's hook that asks the game SDK whether the player is real-name verified.
package com.xiaomi.gamecenter.sdk.anti;

public class AppAntiStateChangeListener {
    public interface AntiStateListener {
        boolean isVerified();
    }
}
