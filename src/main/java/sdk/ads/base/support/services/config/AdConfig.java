/*
 * One method, load, taking nothing and returning nothing.
 */
package sdk.ads.base.support.services.config;

/** A pluggable ad config loaded when the app attaches (see ServiceLocator). */
public interface AdConfig {
    void load();
}
