/*
 * Wraps PrefsStore for a few settings: a label, a title and a count that is stored as its decimal
 * text. One lazily created shared instance is handed out.
 */
package app.idcard;

import android.content.Context;

import app.core.strings.BaseSdk;
import app.core.strings.StringDecoder2;
import app.device.util.PrefsStore;

public class SettingsStore {

    public static SettingsStore instance;

    /**
     * The first call creates the instance, and later calls return that same one.
     */
    public static SettingsStore getInstance(Context context) {
        if (instance == null)
            instance = new SettingsStore();
        return instance;
    }

    public void saveLabel(String label) {
        PrefsStore.putString(BaseSdk.decode(new byte[]{}, 156), "" + label);
    }

    public void saveTitle(String title) {
        PrefsStore.putString(BaseSdk.decode(new byte[]{}, 54), "" + title);
    }

    /**
     * The count is written as a string, so 7 is stored as "7".
     */
    public void saveCount(int count) {
        PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 35), "" + count);
    }

    /**
     * Returns an empty string when nothing is stored under the key.
     */
    public String getLabel() {
        return PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 46), "");
    }

    public String getTitle() {
        return PrefsStore.getString(BaseSdk.decode(new byte[]{}, 75), "");
    }
}
