/*
 * Turns every parameter value into text with String.valueOf, so a null value becomes "null", and
 * passes the event and string map to PluginManager's singleton.
 */
package analytics.bridge;

import analytics.sdk.events.PluginManager;
import sdk.runtime.component.registry.api.services.AnalyticsClient;

import java.util.HashMap;
import java.util.Map;

/** The analytics service: hands an event to the analytics plugin hub (PluginManager). */
public class AnalyticsBridge implements AnalyticsClient {

    public static void logEvent(String event, Map<String, Object> params) {
        HashMap<String, String> map = new HashMap<>();
        // Null params still send an empty map.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        PluginManager.getInstance().event(event, map);
    }
}
