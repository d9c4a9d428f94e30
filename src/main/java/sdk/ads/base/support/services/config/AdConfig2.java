/*
 * Three methods: two boolean queries on the limit's state and a refresh returning nothing.
 */
package sdk.ads.base.support.services.config;

/** A pluggable show limit (see ServiceLocator): while enabled, an ad whose weight it names is refused. */
public interface AdConfig2 {
    boolean isEnabled();

    boolean isAllowed(int weight);

    void refresh();
}
