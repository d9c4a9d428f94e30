package app.sdk.core.base.service.callback;

/**
 * What a game SDK plug-in answers a request through.
 */
public interface ResultCallback {
}
