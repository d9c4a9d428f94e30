/*
 * Persists a single boolean as one of two decoded string values in a SpStore and reads it back.
 * isEnabled returns true straight away when the caller's default is true, and otherwise asks
 * isFlagStored whether the stored value matches the decoded "true" string.
 */
package app.ad.util2;

import android.text.TextUtils;

import encoded.strings.StringDecoder;
import encoded.strings.StringDecoderAlt;

public final class AdFlagStore {
    /**
     * Created lazily by whichever of saveFlag or isFlagStored runs first; later calls reuse that
     * same instance.
     */
    public static SpStore prefHelper;

    public static void saveFlag(boolean shouldBe) {
        if (prefHelper == null) {
            prefHelper = new SpStore(StringDecoderAlt.decode(new byte[]{}, 84));
        }
        prefHelper.putString(StringDecoder.decode(new byte[]{}, 29), shouldBe ? StringDecoderAlt.decode(new byte[]{}, 83) : StringDecoderAlt.decode(new byte[]{}, 44));
    }

    public static boolean isFlagStored() {
        if (prefHelper == null) {
            prefHelper = new SpStore(StringDecoderAlt.decode(new byte[]{}, 28));
        }
        String state = prefHelper.getString(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 92));
        if (TextUtils.equals(state, StringDecoder.decode(new byte[]{}, 32))) {
            return true;
        }
        return false;
    }

    public static boolean isEnabled(boolean defaultState) {
        if (defaultState) {
            return true;
        }
        return isFlagStored();
    }
}
