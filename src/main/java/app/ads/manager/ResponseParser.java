/*
 * Parses a response string with AdParamParser and keeps the resulting map only when it holds a
 * required decoded key.
 */
package app.ads.manager;

import sdk.ads.core.params.AdParamParser;
import app.sdk.bridge.text.codec.StringDecoder;
import app.sdk.bridge.text.codec.StringDecoder2;

import java.util.HashMap;

public class ResponseParser {

    public HashMap<String, String> params = null;

    public boolean parse(String json) {
        HashMap<String, String> map = AdParamParser.parseParams(json);
        // On failure the method returns false and keeps any earlier params.
        if (map.containsKey(StringDecoder2.decode(new byte[]{}, 40))) {
            params = map;
            return true;
        }
        return false;
    }

    public String getToken() {
        return getValue(StringDecoder.decode(new byte[]{}, 116));
    }

    public String getValue(String key) {
        // Never returns null; gives an empty string when nothing has been parsed or the key is
        // absent.
        String val = (params != null) ? params.get(key) : null;
        return (val != null) ? val : "";
    }

    public String getStatus() {
        return getValue(StringDecoder2.decode(new byte[]{}, 123));
    }
}
