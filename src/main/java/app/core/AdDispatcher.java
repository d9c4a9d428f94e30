/*
 * Abstract step that takes a ResponseParser and a Callback, with a public enabled flag.
 */
package app.core;

import app.ads.manager.ResponseParser;

public abstract class AdDispatcher {
    public abstract void dispatch(ResponseParser d, Callback callback);

    public boolean enabled;

    public interface Callback {

    }
}
