// Stand-in for the anti-addiction SDK's switch (on unless the game turns it off).
package com.xiaomi.gamecenter.sdk.anti;

public final class MiAntiConstants {
    public static volatile boolean antiEnabled = true;

    private MiAntiConstants() {
    }
}
