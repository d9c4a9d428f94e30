/*
 * Abstract listener for an AdRequest being loaded (with its ActivityHost), shown and closed.
 */
package app.core;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdRequest;

public abstract class AdStateListener extends AdBase {
    public abstract void onAdLoaded(AdRequest d, ActivityHost host);

    public abstract void onAdShown(AdRequest d);

    public abstract void onAdClosed(AdRequest d);
}
