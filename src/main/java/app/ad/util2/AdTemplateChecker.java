/*
 * Two independent checks on an ad's template. isCdTemplate maps the ad to an
 * InterstitialTemplateType and accepts four specific constants. isSupportedTemplate compares the
 * raw template-type string against eight decoded values.
 */
package app.ad.util2;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import encoded.strings.StringDecoder;
import encoded.strings.StringDecoderAlt;

public class AdTemplateChecker {
    public static boolean isCdTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        // A null type means the ad maps to no known template, and it is reported as false.
        InterstitialTemplateType type = InterstitialTemplateType.typeOf(adInfo);
        if (type == null) {
            return false;
        }
        switch (type) {
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSupportedTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        String templateType = adInfo.getTemplateType();
        // A null or empty string returns false here, so equals below is never called on null.
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        // Matching is exact and case-sensitive; a match on any one of the eight values is enough.
        return templateType.equals(StringDecoderAlt.decode(new byte[]{}, 235))
                || templateType.equals(StringDecoder.decode(new byte[]{}, 150))
                || templateType.equals(StringDecoder.decode(new byte[]{}, 68))
                || templateType.equals(StringDecoder.decode(new byte[]{}, 236))
                || templateType.equals(StringDecoderAlt.decode(new byte[]{}, 182))
                || templateType.equals(StringDecoderAlt.decode(new byte[]{}, 33))
                || templateType.equals(StringDecoderAlt.decode(new byte[]{}, 187))
                || templateType.equals(StringDecoder.decode(new byte[]{}, 127));
    }
}
