/*
 * Abstract request handler that starts a request, handles its response against an ActivityHost,
 * reports events as four strings and releases itself.
 */
package app.core;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdRequest;

public abstract class AdRequestHandler extends AdBase {
    /**
     * Public and assigned from outside, so it may be null until a caller sets it.
     */
    public AdDispatcher dispatcher;

    public abstract void onRequestStart(AdRequest d);

    public abstract void release();

    public abstract void handleResponse(AdRequest d, final ActivityHost activity);

    public abstract void reportEvent(String category, String action, String label, String value);
}
