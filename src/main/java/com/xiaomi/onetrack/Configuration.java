/*
 * Immutable settings built through Builder. App id, channel and mode are copied from the builder
 * at build(), and the remaining getters return fixed values. build() checks nothing, so a field
 * that was never set stays null.
 */
package com.xiaomi.onetrack;

/** How the app starts the tracking SDK: its app id, channel and mode. */
public class Configuration {
    private final String appId;
    private final String channel;
    private final OneTrack.Mode mode;

    /**
     * Copies the builder's values, so changing the builder after build() does not affect this
     * configuration.
     */
    private Configuration(Builder builder) {
        appId = builder.appId;
        channel = builder.channel;
        mode = builder.mode;
    }

    public String getAppId() {
        return appId;
    }

    /** Ad events are counted under the app's own id. */
    public String getAdEventAppId() {
        // Returns the same value as getAppId.
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    /** The app is not a plug-in of another app. */
    public String getPluginId() {
        return "";
    }

    /** The app's region is decided by the system's region (SystemInfoUtil), not by the configuration. */
    public boolean isInternational() {
        return false;
    }

    /**
     * Each setter returns the builder for chaining; a setter called twice keeps the last value.
     */
    public static class Builder {
        private String appId;
        private String channel;
        private OneTrack.Mode mode;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        /** This fragment of the SDK holds no crash catcher: the setting is taken and has no effect. */
        public Builder setExceptionCatcherEnable(boolean enable) {
            return this;
        }

        /** This fragment of the SDK holds no activity auto-tracking: the setting is taken and has no effect. */
        public Builder setAutoTrackActivityAction(boolean enable) {
            return this;
        }

        /**
         * Each call makes a new Configuration from the builder's values at that moment, so one
         * builder can produce several configurations.
         */
        public Configuration build() {
            return new Configuration(this);
        }
    }
}
