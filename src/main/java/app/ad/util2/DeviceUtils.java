/*
 * Gives static access to the flags held in DeviceFlags, to identifiers read through
 * IdentifierLoader, and to two values from methods found by reflection at run time. The flag
 * getters only read fields that are fixed when DeviceFlags loads, so the first call runs its
 * static initializer and later calls are plain field reads. getRomName turns those flags into one
 * label, and the two reflective readers never throw, falling back to a default instead.
 */
package app.ad.util2;

import android.content.ContentResolver;
import android.content.Context;

import app.device.info2.IdentifierLoader;
import app.text.codec.BaseSdk;
import app.text.codec.StringDecoder2;

import java.util.Arrays;
import java.util.HashSet;

public final class DeviceUtils {

    // builds a set that is not kept anywhere
    static {
        new HashSet<>(Arrays.asList(new String[]{StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 219),
                BaseSdk.decode(new byte[]{}, 142),
                BaseSdk.decode(new byte[]{}, 200),
                StringDecoder2.decode(new byte[]{}, 63),
                StringDecoder2.decode(new byte[]{}, 209),
                BaseSdk.decode(new byte[]{}, 154),
                StringDecoder2.decode(new byte[]{}, 76),
                StringDecoder2.decode(new byte[]{}, 245),
                BaseSdk.decode(new byte[]{}, 77),
                BaseSdk.decode(new byte[]{}, 26),
                StringDecoder2.decode(new byte[]{}, 123),
                BaseSdk.decode(new byte[]{}, 36),
                StringDecoder2.decode(new byte[]{}, 155),
                BaseSdk.decode(new byte[]{}, 230),
                StringDecoder2.decode(new byte[]{}, 166),
                BaseSdk.decode(new byte[]{}, 209),
                BaseSdk.decode(new byte[]{}, 171),
                BaseSdk.decode(new byte[]{}, 40),
                StringDecoder2.decode(new byte[]{}, 208),
                StringDecoder2.decode(new byte[]{}, 179),
                StringDecoder2.decode(new byte[]{}, 33),
                StringDecoder2.decode(new byte[]{}, 2),
                BaseSdk.decode(new byte[]{}, 48),
                BaseSdk.decode(new byte[]{}, 239),
                BaseSdk.decode(new byte[]{}, 177),
                StringDecoder2.decode(new byte[]{}, 20),
                StringDecoder2.decode(new byte[]{}, 179)}));
    }


    public static boolean isMiui() {
        return DeviceFlags.isMiui;
    }


    public static boolean isUserBuild() {
        return DeviceFlags.isUserBuild;
    }


    public static boolean isIncrementalMatch() {
        return DeviceFlags.isIncrementalMatch;
    }


    public static boolean hasFeatureFlag() {
        return DeviceFlags.hasFeatureFlag;
    }


    /**
     * The three identifier getters pass straight through to IdentifierLoader, so any null or error
     * result is whatever that class returns.
     */
    public static String getSystemId(Context context) {
        return IdentifierLoader.readSystemId(context);
    }


    public static String getAdId(Context context) {
        return IdentifierLoader.readAdId(context);
    }


    public static String getUniqueId(Context context) {
        return IdentifierLoader.readUniqueId(context);
    }


    /**
     * The order decides ties: a device that is both isMiui and isUserBuild gets the first label.
     * isUserBuild and isIncrementalMatch are never both true, and when no flag holds the fourth
     * label is returned.
     */
    public static String getRomName() {
        if (isMiui()) {
            return StringDecoder2.decode(new byte[]{}, 79);
        }
        if (isUserBuild()) {
            return StringDecoder2.decode(new byte[]{}, 59);
        }
        if (isIncrementalMatch()) {
            return StringDecoder2.decode(new byte[]{}, 194);
        }
        return BaseSdk.decode(new byte[]{}, 27);
    }


    // calls a static boolean method taking a ContentResolver, looked up by reflection
    public static boolean isReflectFlagEnabled(Context context) {
        try {
            // Class.forName and getDeclaredMethod throw when the class or method is absent, and
            // getDeclaredMethod does not see inherited methods. Invoking with a null receiver
            // needs a static method. All of these failures end in the catch and give false.
            Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 75));
            Object obj = cls.getDeclaredMethod(BaseSdk.decode(new byte[]{}, 247), ContentResolver.class).invoke(null, context.getContentResolver());
            // A null or non-Boolean result also gives false, so false can mean the flag is off or
            // that the call could not be made.
            if (obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue();
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }


    // calls a static String method taking a ContentResolver, looked up by reflection
    public static String readReflectedString(Context context) {
        try {
            // Follows the same lookup and invoke steps as isReflectFlagEnabled, but with its own
            // class and method names.
            Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 50));
            Object obj = cls.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 30), ContentResolver.class).invoke(null, context.getContentResolver());
            // instanceof is false for null, so a null return, a non-String return or any exception
            // all become an empty string.
            if (obj instanceof String) {
                return (String) obj;
            }
            return "";
        } catch (Exception unused) {
            return "";
        }
    }
}
