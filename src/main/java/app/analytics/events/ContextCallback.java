/*
 * A one-method callback that receives a social agent's result as a single NativeBridge.
 */
package app.analytics.events;

/** Receives a social agent's result: its parameters, or null when the agent could not do the request. */
public interface ContextCallback {
    void onResult(NativeBridge params);
}
