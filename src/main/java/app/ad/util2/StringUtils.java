/*
 * Null-tolerant string helpers: nullToEmpty turns null into "", and isEmpty counts null as empty
 * alongside zero length.
 */
package app.ad.util2;

public final class StringUtils {
    public static String nullToEmpty(String text) {
        if (text == null) {
            return "";
        }
        return text;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
