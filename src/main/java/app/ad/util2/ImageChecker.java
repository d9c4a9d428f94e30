/*
 * Reads only a file's header and reports whether the MIME type BitmapFactory detects equals an
 * entry in imageMimeTypes.
 */
package app.ad.util2;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageChecker {

    public static final String[] imageMimeTypes = {
    };

    public static boolean isImageFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outMimeType and the bounds without
        // allocating pixels. An unreadable file leaves outMimeType null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        for (String type : imageMimeTypes) {
            if (TextUtils.equals(options.outMimeType, type)) {
                return true;
            }
        }
        return false;
    }
}
