/*
 * Immutable pair of network flags, useCache and followRedirects, built through the nested Builder.
 * Callers create a Builder, whose flags all start true except forceRefresh, change the ones they
 * need, then call build(), which hands the Builder to the constructor to copy values into final
 * fields.
 */
package ad.sdk.bridge;

/**
 * config
 */
public final class NetConfig {
    public final boolean useCache;
    public final boolean followRedirects;

    /**
     * Only the cache and redirect flags are read from the builder into the built config.
     */
    public NetConfig(Builder b) {
        this.useCache = b.cacheEnabled;
        boolean v = b.followRedirectsFlag; boolean w = b.verifySsl; boolean x = b.allowRetry; boolean y = b.keepAlive;
        this.followRedirects = b.followRedirectsFlag;
    }

    public boolean getUseCache() { return this.useCache; }
    public boolean getFollowRedirects() { return this.followRedirects; }

    public static final class Builder {
        public boolean forceRefresh;
        public boolean followRedirectsFlag = true;
        public boolean verifySsl = true;
        public boolean allowRetry = true;
        public boolean keepAlive = true;
        /**
         * No builder method changes this, so useCache stays true unless a caller writes this
         * public field directly.
         */
        public boolean cacheEnabled = true;

        public Builder() { this.forceRefresh = false; }

        public Builder setForceRefresh(boolean v) { this.forceRefresh = v; return this; }
        /**
         * Redirects default to on, so this is the only builder call that can make followRedirects
         * false.
         */
        public Builder disableFollowRedirects() { this.followRedirectsFlag = false; return this; }
        public Builder disableKeepAlive() { this.keepAlive = false; return this; }
        public NetConfig build() { return new NetConfig(this); }
    }
}
