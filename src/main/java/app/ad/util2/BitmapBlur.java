/*
 * Scales the bitmap down and back up, both times with filtering.
 */
package app.ad.util2;

import android.graphics.Bitmap;

/** A soft blur of a video frame: scaled down to an eighth and back up with filtering. */
public class BitmapBlur {
    public static Bitmap blur(Bitmap source) {
        if (source == null) {
            return null;
        }
        // A 1280x720 frame goes to 160x90 and back; Math.max keeps sides under 8 pixels from
        // becoming 0, which createScaledBitmap rejects.
        int width = Math.max(1, source.getWidth() / 8);
        int height = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
