/*
 * Reads and writes a single string value in an SpStore that is created once, when the class loads,
 * and shared through a static field.
 */
package device.info;

import app.ad.util2.SpStore;

import lib.text.codec.strings.decode.BaseSdk;
import lib.text.codec.strings.decode.StringDecoder2;

public class PrefsHelper {

    public static SpStore store = new SpStore(BaseSdk.decode(new byte[0], 199));

    public static String readValue() {
        // Returns an empty string when no value has been stored.
        return store.getString(StringDecoder2.decode(new byte[0], 111), "");
    }

    public static void writeValue(String value) {
        store.putString(StringDecoder2.decode(new byte[0], 202), value);
    }
}
