/*
 * A single refresh method taking no arguments and returning nothing.
 */
package sdk.ads.base.support.services.config;

/** A pluggable ad source config (see ServiceLocator), refreshed before a game "open" call. */
public interface SourceConfig {
    void refresh();
}
