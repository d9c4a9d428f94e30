package ad.exposure;

import android.webkit.JavascriptInterface;

import app.ad.util2.AppLogger;
import text.codec.StringDecoder;
import text.codec.StringTools;

/**
 * 和webview交互的JS接口
 */
public class FeeInfo {
    @JavascriptInterface
    public void onClose() {
        AppLogger.debug(StringTools.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 156));
    }

    @JavascriptInterface
    public void onClick(String type) {
        AppLogger.debug(StringTools.decode(new byte[]{}, 171), StringTools.decode(new byte[]{}, 53));
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 204), StringTools.decode(new byte[]{}, 165));
    }

    @JavascriptInterface
    public void clickAppPermission() {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 62), StringTools.decode(new byte[]{}, 29));
    }
}
