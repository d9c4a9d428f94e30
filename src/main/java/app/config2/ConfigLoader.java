/*
 * Singleton whose only job is to force PromoConfig to parse its settings when the instance is
 * first created.
 */
package app.config2;

import app.ad.sdk.core.internal.runtime.AppHolder;
import app.config.PromoConfig;

/**
 * Loads the app's settings once, when the launcher starts.
 */
public class ConfigLoader {
    private static ConfigLoader instance;

    private ConfigLoader() {
        // The load happens only in this constructor. getInstance is synchronized, so it runs once,
        // and later calls return the same instance without reloading.
        PromoConfig.getInstance().load(AppHolder.getContext());
    }

    public static synchronized ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }
}
