/*
 * Creates a ReportRequest whose URL, one of two decoded strings, is chosen by whether consent has
 * been granted.
 */
package ad.request;

import app.ad.sdk.core.internal.runtime.AppHolder;
import app.strings.StringDecoder;

public class RequestFactory {

    public static ReportRequest create() {
        if (AppHolder.isConsentGranted()) {
            return new ReportRequest(StringDecoder.decode(new byte[]{}, 172));
        }
        return new ReportRequest(StringDecoder.decode(new byte[]{}, 126));
    }
}
