/*
 * Holds one static, mutable delegate slot that stays null until some code assigns it.
 */
package app.sdk.core.base.service;

import app.sdk.core.base.service.api.GameSdkDelegate;

/**
 * Where a game SDK plug-in registers itself for SdkConfig; none is registered in this app.
 */
public final class SdkRegistry {
    public static GameSdkDelegate gameSdk;

    private SdkRegistry() {
    }
}
