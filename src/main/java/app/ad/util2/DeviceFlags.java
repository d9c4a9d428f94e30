/*
 * Computes a few device flags once, when the class is first loaded, from Build fields and system
 * properties read through ReflectHelper, and keeps them in static final fields. The compared
 * values and property names come from StringDecoder2 and BaseSdk. isMiuiRom is the only check here
 * that reads a property again on every call.
 */
package app.ad.util2;

import android.os.Build;
import android.text.TextUtils;

import app.device.info2.ReflectHelper;
import app.text.codec.BaseSdk;
import app.text.codec.StringDecoder2;

public class DeviceFlags extends Build {
    public static final boolean isIncrementalMatch;
    public static final boolean isUserBuild;
    public static final boolean isMiui;
    public static final boolean hasFeatureFlag;

    static {
        // String.matches needs the whole INCREMENTAL value to fit the pattern, not just part of
        // it, and an empty or null value gives false.
        boolean isIncrement = !TextUtils.isEmpty(Build.VERSION.INCREMENTAL) && Build.VERSION.INCREMENTAL.matches(StringDecoder2.decode(new byte[]{}, 110)) ? true : false;
        isIncrementalMatch = isIncrement;
        // Because of the !isIncrement term, isUserBuild and isIncrementalMatch are never both
        // true.
        isUserBuild = StringDecoder2.decode(new byte[]{}, 98).equals(Build.TYPE) && !isIncrement;
        // Either of two properties ending with its suffix is enough. Missing properties default to
        // an empty string rather than null, so endsWith cannot throw here.
        boolean ret = ReflectHelper.getSystemProperty(StringDecoder2.decode(new byte[]{}, 106), "").endsWith(BaseSdk.decode(new byte[]{}, 1)) ||
                ReflectHelper.getSystemProperty(BaseSdk.decode(new byte[]{}, 133), "").endsWith(StringDecoder2.decode(new byte[]{}, 56));
        isMiui = ret;
        // the result of this comparison is not used
        BaseSdk.decode(new byte[]{}, 120).equals(ReflectHelper.getSystemPropertyOrNull(BaseSdk.decode(new byte[]{}, 184)));
        // The same empty-string default applies, so contains is never called on null.
        ret = ReflectHelper.getSystemProperty(StringDecoder2.decode(new byte[]{}, 66), "").contains(StringDecoder2.decode(new byte[]{}, 5));
        hasFeatureFlag = ret;
        isMiuiRom();
    }

    public static boolean isMiuiRom() {
        String version = ReflectHelper.getSystemPropertyOrNull(StringDecoder2.decode(new byte[]{}, 104));
        // getSystemPropertyOrNull can return null, so the null test must come first.
        return version != null && version.contains(StringDecoder2.decode(new byte[]{}, 253));
    }
}
