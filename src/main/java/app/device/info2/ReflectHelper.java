/*
 * Reads Android system properties through reflection, turning every failure into the caller's
 * default value so that no exception escapes.
 */
package app.device.info2;

/** Reads system properties (android.os.SystemProperties, which apps reach only by reflection). */
public final class ReflectHelper {
    /** The property's value, or the default when it is unset or cannot be read. */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // get is a static method, so invoke gets a null target. The class and method are
            // looked up again on every call.
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
            // A non-String result is treated as a failed read and gives the default.
            return value instanceof String ? (String) value : defaultValue;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /** The property's value, null when it is unset or cannot be read (callers test for a property's presence). */
    public static String getSystemPropertyOrNull(String key) {
        return getSystemProperty(key, null);
    }
}
