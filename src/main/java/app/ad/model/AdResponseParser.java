/*
 * Parses an ad server response on top of BaseJsonResult. The raw text goes to the base
 * constructor. When parseExtra is invoked with the root object, it keeps that object and pulls out
 * an ad list array and an ad object. getAdList hands out the list only when the base status check
 * isOk and this class's isValid both pass.
 */
package app.ad.model;

import app.ad.api.BaseJsonResult;
import app.ad.util2.AdLogger;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseParser extends BaseJsonResult {
    public JSONArray adList;
    public JSONObject adObject;
    public JSONObject rootJson;

    public AdResponseParser(String content) throws JSONException {
        super(content);
    }

    public static AdResponseParser parse(String content) throws JSONException {
        return new AdResponseParser(content);
    }

    @Override
    public boolean isValid() {
        // An empty array counts as invalid, so a response with zero ads makes getAdList return
        // null.
        return adList != null && adList.length() > 0;
    }

    public JSONObject getAdObject() {
        return adObject;
    }

    public JSONArray getAdList() {
        if (isOk() && isValid())
            return adList;
        return null;
    }

    @Override
    public void parseExtra(JSONObject json) {
        // The opt getters return null for absent or mistyped keys instead of throwing. A missing
        // list therefore leaves adList null and isValid false, without reaching the catch block.
        try {
            rootJson = json;
            rootJson.optString(StringDecoder.decode(new byte[]{}, 247));
            adList = rootJson.optJSONArray(StringDecoder.decode(new byte[]{}, 2));
            adObject = rootJson.optJSONObject(StringDecryptor.decode(new byte[]{}, 58));
            rootJson.optJSONArray(StringDecryptor.decode(new byte[]{}, 93));
        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 2), StringDecryptor.decode(new byte[]{}, 56), e);
        }
    }
}
