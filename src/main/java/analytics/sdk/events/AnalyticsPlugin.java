/*
 * Abstract base for analytics backends that PluginManager creates by class name and keeps only
 * when init returns true. Once kept, a plugin receives every event, payment and activity lifecycle
 * call that PluginManager forwards, in load order.
 */
package analytics.sdk.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AnalyticsPlugin {

    public abstract boolean init(Context context);

    public abstract void event(Context context, String id);

    public abstract void event(Context context, String id, String label);

    public abstract void event(Context context, String event, HashMap<String, String> map);

    public abstract void pay(double onlyID, double currencyType, int currencyAmount);

    public abstract void pay(double itemId, String itemName, int count, double unitPrice, int type);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    /**
     * The default does nothing, so subclasses need not override it. PluginManager in this document
     * never calls it.
     */
    public void trackEvent(Context context, String event, HashMap<String, String> map) {

    }

}
