/*
 * Wraps a host ad view for native rendering. A Builder collects the view plus resource ids for the
 * title, body, icon, media, advertiser, call-to-action, rating and bottom bar, and build() passes
 * the Builder to the helper's constructor. Only the source view moves into the helper, exposed
 * through getAdView(); the ids remain on the Builder. A caller hands the finished helper to
 * FeeInfo.bindNativeView, which forwards it to the render listener.
 */
package app.ads.nativead2;

import android.view.View;

import java.util.Collections;

public class NativeAdViewHelper {
    public View adView;

    public NativeAdViewHelper(Builder builder) {
        // Every id is read here, but only the source view is kept.
        Builder.fallbackIdOf(builder);
        Builder.titleIdOf(builder);
        Builder.bodyIdOf(builder);
        Builder.iconIdOf(builder);
        Builder.mediaViewIdOf(builder);
        Builder.advertiserIdOf(builder);
        Builder.ctaIdOf(builder);
        Builder.ratingIdOf(builder);
        // If the Builder was given a null view, adView and getAdView() are null as well.
        adView = Builder.sourceViewOf(builder);
    }

    public View getAdView() {
        return adView;
    }

    public static final class Builder {

        /**
         * Final and always 0: the constructor sets it and no setter exists.
         */
        public final int fallbackId;
        /**
         * Each id defaults to 0 until its setter runs, so an unset id reads back as 0.
         */
        public int titleId;
        public int bodyId;
        public int iconId;
        public int mediaViewId;
        public int advertiserId;
        public int ctaId;
        public int ratingId;
        /**
         * Has a setter but no static accessor, so the helper constructor never reads it.
         */
        public int bottomBarId;
        public View sourceView;

        public Builder(View view) {
            Collections.emptyMap();
            fallbackId = 0;
            sourceView = view;
        }

        /**
         * Setters return this so calls chain, as in new
         * Builder(v).setTitleId(a).setBodyId(b).build(); calling a setter again overwrites the
         * earlier value.
         */
        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public final Builder setBodyId(int bodyId) {
            this.bodyId = bodyId;
            return this;
        }

        public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public final Builder setMediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        public final Builder setAdvertiserId(int advertiserId) {
            this.advertiserId = advertiserId;
            return this;
        }

        public final Builder setCtaId(int ctaId) {
            this.ctaId = ctaId;
            return this;
        }

        public final Builder setRatingId(int ratingId) {
            this.ratingId = ratingId;
            return this;
        }

        public final Builder setBottomBarId(int bottomBarId) {
            this.bottomBarId = bottomBarId;
            return this;
        }

        /**
         * Each call makes a new helper from the Builder's current state, so one Builder can
         * produce several helpers.
         */
        public final NativeAdViewHelper build() {
            return new NativeAdViewHelper(this);
        }

        /**
         * Static accessors read the Builder's fields for the helper constructor, with no checks or
         * defaults beyond the field values.
         */
        public static int titleIdOf(Builder builder) {
            return builder.titleId;
        }

        public static int bodyIdOf(Builder builder) {
            return builder.bodyId;
        }

        public static int iconIdOf(Builder builder) {
            return builder.iconId;
        }

        public static int mediaViewIdOf(Builder builder) {
            return builder.mediaViewId;
        }

        public static int advertiserIdOf(Builder builder) {
            return builder.advertiserId;
        }

        public static int ctaIdOf(Builder builder) {
            return builder.ctaId;
        }

        public static int ratingIdOf(Builder builder) {
            return builder.ratingId;
        }

        public static int fallbackIdOf(Builder builder) {
            return builder.fallbackId;
        }

        public static View sourceViewOf(Builder builder) {
            return builder.sourceView;
        }
    }
}
