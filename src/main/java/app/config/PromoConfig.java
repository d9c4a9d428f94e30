package app.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import app.config2.ConfigLoader;

/**
 * The app's start-up settings: which activity hosts the game and its screen orientation.
 */
public class PromoConfig {
    private static final PromoConfig INSTANCE = new PromoConfig();

    public static PromoConfig getInstance() {
        return INSTANCE;
    }

    public String getEntryClassName() {
        return ConfigLoader.getInstance().getValue("entry_class", "");
    }

    public int getOrientation() {
        try {
            return Integer.parseInt(ConfigLoader.getInstance().getValue("orientation", ""));
        } catch (NumberFormatException e) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    /** Gives an activity the app's orientation. */
    public void attach(Activity activity) {
        activity.setRequestedOrientation(getOrientation());
    }
}
