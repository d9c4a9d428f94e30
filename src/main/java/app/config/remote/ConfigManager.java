/*
 * Maps three link settings and a version number from PromoConfig into page openings. Each link
 * setting holds a comma-separated list. The caller's company index picks one entry, which is
 * trimmed and handed to PromoConfig.openPromoLink. An empty entry opens nothing.
 */
package app.config.remote;

import android.app.Activity;
import android.text.TextUtils;

import app.config.PromoConfig;

/**
 * The agreement's pages and version, from the app's settings: "agreement_url", "privacy_url" and
 * "age_tips_url" each list one page per company (comma-separated, picked by the company index);
 * "agreement_version" is the agreement's version (-1 when not set).
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public int getVersion() {
        try {
            // A missing or non-numeric setting gives -1. For example, "3" gives 3.
            return Integer.parseInt(PromoConfig.getInstance().getString("agreement_version"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The user agreement. */
    public void openPage(Activity activity, int companyIndex) {
        open(activity, "agreement_url", companyIndex);
    }

    /** The privacy policy. */
    public void openSecondaryPage(Activity activity, int companyIndex) {
        open(activity, "privacy_url", companyIndex);
    }

    /** The age-appropriateness tips. */
    public void openAltPage(Activity activity, int companyIndex) {
        open(activity, "age_tips_url", companyIndex);
    }

    private static void open(Activity activity, String setting, int companyIndex) {
        // An unset setting is "", and splitting it gives one empty entry, so nothing opens. The
        // split keeps blank entries in the middle, such as "a,,b".
        String[] urls = PromoConfig.getInstance().getString(setting).split(",");
        // An index outside the list falls back to the first entry. With "a, b", index 1 opens "b"
        // after trimming, while index 5 opens "a".
        String url = urls[companyIndex >= 0 && companyIndex < urls.length ? companyIndex : 0].trim();
        if (!TextUtils.isEmpty(url)) {
            PromoConfig.getInstance().openPromoLink(activity, url);
        }
    }
}
