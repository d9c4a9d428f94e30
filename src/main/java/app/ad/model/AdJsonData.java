/*
 * Serializes an ad's data to JSON text. toString returns the stored JSON object as text when one
 * is present; otherwise it builds a new object from the id, version and extra info fields.
 */
package app.ad.model;

import ad.request.AdResultListener;
import app.ad.util2.AdLogger;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

public class AdJsonData {

    public JSONObject json;
    public String adId;
    public String extraInfo;
    public int version = 1;
    public AdResultListener adInfo;

    @Override
    public String toString() {
        // A stored json object takes precedence, and the separate fields are used only when it is
        // null.
        if (json != null) {
            return json.toString();
        }
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecryptor.decode(new byte[]{}, 60), adId);
            object.put(StringDecryptor.decode(new byte[]{}, 211), version);
            object.put(StringDecryptor.decode(new byte[]{}, 84), extraInfo);
            return object.toString();
        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringDecryptor.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 90), e);
        }
        return null;
    }
}
