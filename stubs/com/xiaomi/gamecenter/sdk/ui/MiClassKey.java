// Stand-in for the game SDK's names of its own screens.
package com.xiaomi.gamecenter.sdk.ui;

public final class MiClassKey {
    public static final String LOGIN = "login";

    private MiClassKey() {
    }
}
