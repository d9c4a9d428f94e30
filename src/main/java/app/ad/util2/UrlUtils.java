/*
 * Extracts the host part of a URL string and tests it against three suffixes. Parse failures are
 * logged and treated as an empty host.
 */
package app.ad.util2;

import android.text.TextUtils;

import app.text.codec.BaseSdk;
import app.text.codec.StringDecoder2;

import java.net.URL;

public class UrlUtils {
    public static boolean isTrustedHost(String str) {
        String host2 = getHost(str);
        // An unparsable URL gives an empty host and therefore false. The suffix test is plain
        // text, with no case folding.
        return !TextUtils.isEmpty(host2) && (host2.endsWith( BaseSdk.decode(new byte[]{}, 99)) || host2.endsWith(StringDecoder2.decode(new byte[]{}, 81)) || host2.endsWith( BaseSdk.decode(new byte[]{}, 200)));
    }

    public static String getHost(String str) {
        String str2;
        try {
            // new URL throws for null input or an unknown protocol. The caught exception is
            // logged, and the debug line after it runs in both cases.
            str2 = new URL(str).getHost();
        } catch (Exception e) {
            AdLogger.errorWithThrowable( BaseSdk.decode(new byte[]{}, 243),StringDecoder2.decode(new byte[]{}, 242), e);
            str2 = "";
        }
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 232),StringDecoder2.decode(new byte[]{}, 161) + str2);
        return str2;
    }
}
