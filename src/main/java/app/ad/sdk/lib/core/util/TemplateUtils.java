/*
 * Treats a template type as newer when ResourceLookup.isUnknownFormat returns true for it.
 */
package app.ad.sdk.lib.core.util;

import app.ad.util2.ResourceLookup;

public class TemplateUtils {
    /** A template of the newer kind: the check InterstitialAdLoader makes before its new screen. */
    public static boolean isNewTemplate(String templateType) {
        return ResourceLookup.isUnknownFormat(templateType);
    }
}
