/*
 * One shared instance answers getWidthMode by reading the ad settings afresh on every call, so a
 * new "widthMode" value takes effect at once.
 */
package sdk.ads.base.runtime.device;

import app.ads.manager.AdManager;

/**
 * How wide the banner layer is: mode 0 gives it three fifths of the screen's long side whatever the screen's
 * shape; any other mode (the default, 1) does so only on near-square screens and lets it span the screen otherwise.
 * The game sets the mode as the ad value "widthMode".
 */
public final class LayoutSettings {
    private static final LayoutSettings INSTANCE = new LayoutSettings();

    public static LayoutSettings getInstance() {
        return INSTANCE;
    }

    public int getWidthMode() {
        String mode = AdManager.getInstance().getSettings().get("widthMode");
        try {
            // Missing or non-numeric values fall back to 1: "0" gives 0, while null or "wide"
            // gives 1.
            return mode == null ? 1 : Integer.parseInt(mode);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
