/*
 * Offers four callbacks that JavaScript in a WebView can call once this object is registered as a
 * JS interface; each one only writes a debug log with a decoded tag and message and keeps no
 * state.
 */
package ad.exposure;

import android.webkit.JavascriptInterface;

import app.ad.util2.AdLogger;
import text.codec.StringDecoder;
import text.codec.StringTools;

/**
 * 和webview交互的JS接口
 */
public class FeeInfo {
    /**
     * Like any JavascriptInterface method, this is called on a WebView background thread, not the
     * UI thread.
     */
    @JavascriptInterface
    public void onClose() {
        AdLogger.debug(StringTools.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 156));
    }

    @JavascriptInterface
    public void onClick(String type) {
        AdLogger.debug(StringTools.decode(new byte[]{}, 171), StringTools.decode(new byte[]{}, 53));
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 204), StringTools.decode(new byte[]{}, 165));
    }

    @JavascriptInterface
    public void clickAppPermission() {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 62), StringTools.decode(new byte[]{}, 29));
    }
}
