/*
 * Builds the small JSON object that describes the context of an ad request, with the caller's
 * scene text and the current screen orientation.
 */
package app.device.info;

import android.content.Context;
import android.content.res.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

/** The request's context part of an ad request: the ad's scene (the loaders' extra info) and the screen's orientation. */
public final class DeviceInfoBuilder {
    public static JSONObject buildDeviceInfo(Context context, String extraInfo) throws JSONException {
        JSONObject info = new JSONObject();
        // When extraInfo is null, JSONObject.put removes the key, so the object then holds only
        // "orientation".
        info.put("scene", extraInfo);
        // Only ORIENTATION_LANDSCAPE gives "landscape". Portrait, square and undefined
        // configurations are all reported as "portrait".
        info.put("orientation", context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait");
        return info;
    }
}
