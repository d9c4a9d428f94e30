package ad.request;

import app.ad.util2.SdkContext;
import app.strings.StringDecoder;

public class RequestFactory {

    public static ReportRequest create() {
        if (SdkContext.isConsentGranted()) {
            return new ReportRequest(StringDecoder.decode(new byte[]{}, 172));
        }
        return new ReportRequest(StringDecoder.decode(new byte[]{}, 126));
    }
}
