/*
 * Abstract callbacks for an AdRequest's start, end and error; unsupported still comes from AdBase.
 */
package app.core;

import app.ads.manager.AdRequest;

public abstract class AdEventHandler extends AdBase {
    public abstract void onAdStart(AdRequest d);

    public abstract void onAdEnd(AdRequest d);

    public abstract void onAdError(AdRequest d);
}
