/*
 * Receives callbacks from a web page through methods exposed to the WebView JavaScript bridge, and
 * passes each one to a TemplateAdView.ActionListener. Each method first writes an error-level log
 * entry. It then forwards the call only when a listener is set, so with a null listener the
 * callback produces only the log line.
 */
package ad.template.view;

import android.webkit.JavascriptInterface;

import ad.exposure.FeeInfo;
import app.ad.util2.AdLogger;
import util.strings.StringDecoder;
import util.strings.TextDecoder;

public class AdWebBridge extends FeeInfo {
    /**
     * The field is public and can be reassigned. Each method copies it into a local before the
     * null check, so a reset to null between the check and the call cannot cause a null
     * dereference.
     */
    public TemplateAdView.ActionListener actionListener;

    public AdWebBridge(TemplateAdView.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    @JavascriptInterface
    public void onClose() {
        AdLogger.error(StringDecoder.decode(new byte[]{}, 98), TextDecoder.decode(new byte[]{}, 109));
        TemplateAdView.ActionListener actionListener = this.actionListener;
        if (actionListener != null) {
            actionListener.onClose();
        }
    }

    @Override
    @JavascriptInterface
    public void clickAppPermission() {
        AdLogger.error(StringDecoder.decode(new byte[]{}, 210), TextDecoder.decode(new byte[]{}, 191));
        TemplateAdView.ActionListener actionListener = this.actionListener;
        if (actionListener != null) {
            actionListener.onPermissionClick();
        }
    }

    @Override
    @JavascriptInterface
    public void clickAppPrivacy() {
        AdLogger.error(TextDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 131));
        TemplateAdView.ActionListener actionListener = this.actionListener;
        if (actionListener != null) {
            actionListener.onPrivacyClick();
        }
    }

    @Override
    @JavascriptInterface
    public void onClick(String template) {
        String msg = StringDecoder.decode(new byte[]{}, 135) + template;
        AdLogger.error(TextDecoder.decode(new byte[]{}, 144), msg);
        TemplateAdView.ActionListener actionListener = this.actionListener;
        if (actionListener != null) {
            actionListener.onClick(template);
        }
    }
}
