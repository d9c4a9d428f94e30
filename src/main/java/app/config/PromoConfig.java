/*
 * Parses a raw XML resource into one key-value map, once per process, and answers typed lookups
 * from it. Unset or unparsable values fall back to fixed defaults: "" for text, false for flags, 0
 * or UNSPECIFIED for numbers. Every getter goes through load with the application context from
 * AppHolder, so the getters work even before ConfigLoader has run. The class also builds the plain
 * icon splash view and starts the in-app web page activity for links.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.text.TextUtils;

import app.ad.sdk.core.internal.runtime.AppHolder;
import app.runtime.io.IoUtils;

import app.util.text.codec.strings.StringDecoder2;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import java.nio.charset.StandardCharsets;

/**
 * The app's start-up settings (res/raw/app_config.xml): which activity hosts the game and its screen orientation.
 */
public class PromoConfig {
    /**
     * Created eagerly, so every caller shares the one cached map.
     */
    private static final PromoConfig INSTANCE = new PromoConfig();
    /** The app's in-app web page. */
    private static final String WEB_PAGE = "com.syrorix.WebPageActivity";

    /**
     * Null until the first load. After that it is never null again, even when reading or parsing
     * failed.
     */
    private XmlValueMap values;

    public static PromoConfig getInstance() {
        return INSTANCE;
    }

    /** Reads the settings once. */
    public synchronized XmlValueMap load(Context context) {
        // The method is synchronized, so two threads making the first call cannot both read and
        // parse the resource.
        if (values == null) {
            // readFully can hand back null, which is why the result is checked before it is
            // decoded as UTF-8.
            byte[] bytes = IoUtils.readFully(context.getResources().openRawResource(R.raw.app_config));
            if (bytes != null) {
                values = XmlValueMap.fromXml(new String(bytes, StandardCharsets.UTF_8));
            }
            // A missing resource or a failed parse leaves an empty map, so later calls get the
            // defaults instead of retrying the read.
            if (values == null) {
                values = new XmlValueMap();
            }
        }
        return values;
    }

    /** A setting by its name, "" when absent. */
    public String getString(String key) {
        // This is the path every text setting takes. A missing key yields "", never null.
        return load(AppHolder.getContext()).getValue(key, "");
    }

    public String getEntryClassName() {
        return load(AppHolder.getContext()).getValue("entry_class", "");
    }

    public int getOrientation() {
        try {
            // A missing setting gives "", which fails to parse and so yields
            // SCREEN_ORIENTATION_UNSPECIFIED. For example, "0" gives landscape and "1" gives
            // portrait.
            return Integer.parseInt(load(AppHolder.getContext()).getValue("orientation", ""));
        } catch (NumberFormatException e) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    /** Whether the app hides the update window (setting hide_update_win). */
    public boolean shouldHideUpdateWin() {
        // Only "true", in any letter case, counts as true. A missing value or "yes" gives false.
        return Boolean.parseBoolean(getString("hide_update_win"));
    }

    /** Whether the app forces its updates (setting force_update). */
    public boolean isForceUpdate() {
        return Boolean.parseBoolean(getString("force_update"));
    }

    /** How a native splash ad is laid out: 0 side by side (landscape), else stacked. */
    public int getDisplayType() {
        return getInt("display_type");
    }

    /** Where a native banner's close control sits: 0 the corner button, else the side one. */
    public int getLayoutType() {
        return getInt("layout_type");
    }

    /**
     * Any missing or non-numeric value gives 0, so display_type and layout_type default to the
     * side-by-side layout and the corner button.
     */
    private int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The app's own splash, shown under a splash ad while it loads: the app's icon, centred (on white when opaque). */
    public View createSplashView(Activity activity, boolean opaque) {
        // The image is the application's own launcher icon. CENTER draws it at its natural size,
        // without scaling.
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        icon.setScaleType(ImageView.ScaleType.CENTER);
        // When the view is not opaque it has no background, so whatever lies beneath it shows
        // through around the icon.
        if (opaque) {
            icon.setBackgroundColor(Color.WHITE);
        }
        return icon;
    }

    /** Gives an activity the app's orientation. */
    public void attach(Activity activity) {
        // An unset or invalid orientation setting passes UNSPECIFIED, which leaves the choice to
        // the system.
        activity.setRequestedOrientation(getOrientation());
    }

    /** The age-appropriateness tip of the agreement (setting "age_tips"); "" when the app has none. */
    public String getPromoText() {
        return getString("age_tips");
    }

    /** Which notes the agreement shows (setting "agreement_tags", comma-separated). */
    public String[] getTags() {
        String tags = getString("agreement_tags");
        // Values are split on commas but not trimmed, so "a, b" gives "a" and " b". The empty
        // check avoids the single "" entry that "".split would return.
        return TextUtils.isEmpty(tags) ? new String[0] : tags.split(",");
    }

    /** The game's age rating, 1 to 3, whose icon the agreement shows (setting "age_rating"); 0 for none. */
    public int loadAd() {
        try {
            // The range of 1 to 3 is not checked here, so any integer in the setting comes back as
            // it is. A blank setting gives 0.
            return Integer.parseInt(getString("age_rating"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The page that explains an age rating (setting "age_rating_url"). */
    public String getPromoLink(Context context, int rating) {
        // For a rating of 0 or below, the setting is not read at all and the result is "".
        return rating > 0 ? getString("age_rating_url") : "";
    }

    /** Opens a link in the app's web page. */
    public void openPromoLink(Context context, String url) {
        // The component is named by class inside the context's own package, so the target activity
        // must be declared in this app.
        Intent intent = new Intent().setClassName(context, WEB_PAGE);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 172), url);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it, Android throws instead of starting the page.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
