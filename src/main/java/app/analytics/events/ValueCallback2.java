/*
 * A one-method callback that hands over a single string value once it is ready.
 */
package app.analytics.events;

/** Receives a value once it is known (the chat app's appId for SocialManager.registerWxConfigCallback). */
public interface ValueCallback2 {
    void onValue(String value);
}
