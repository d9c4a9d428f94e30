/*
 * Looks up a dimension resource by a name built at run time and converts it to pixels.
 */
package app.device.util;

import android.content.Context;

import app.text.BaseSdk;
import app.text.StringDecoder2;

public class DimenUtil {
    /**
     * 按名称查找尺寸资源并返回其像素值，找不到时返回 0
     */
    public static int getDimensionSize(Context context) {
        int resId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 108), BaseSdk.decode(new byte[]{}, 152), BaseSdk.decode(new byte[]{}, 84));
        // getIdentifier yields 0 when no such resource exists, so the caller gets 0 instead of an
        // exception.
        if (resId > 0) return context.getResources().getDimensionPixelSize(resId);
        return 0;
    }
}
