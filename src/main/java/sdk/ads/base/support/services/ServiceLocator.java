/*
 * Three public static slots, each null until some code assigns one; every reader must check for
 * null before calling through it, as AdManager does.
 */
package sdk.ads.base.support.services;

import sdk.ads.base.support.services.config.AdConfig;
import sdk.ads.base.support.services.config.AdConfig2;
import sdk.ads.base.support.services.config.SourceConfig;

/**
 * Where the ad services that a host may plug in are found. AdManager checks each for null: none is plugged in
 * here, so the ad config is not reloaded at attach, no show limit applies and no source config is refreshed.
 */
public final class ServiceLocator {
    /** Loads the ad config when the app attaches. */
    public static AdConfig adConfig;
    /** The show limit: refuses an ad of a given weight while it is enabled. */
    public static AdConfig2 showLimit;
    /** The ad source config, refreshed before a game "open" call. */
    public static SourceConfig sourceConfig;

    /**
     * Private, so the class serves only as a holder of the static slots.
     */
    private ServiceLocator() {
    }
}
