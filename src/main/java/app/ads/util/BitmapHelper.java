/*
 * Converts density-independent pixels to pixels and lazily builds one shared set of bitmap decode
 * options.
 */
package app.ads.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapHelper {
    public static BitmapFactory.Options decodeOptions = null;

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * density);
    }

    public static BitmapFactory.Options getDecodeOptions() {
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            // saves memory
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            // On API 19 and below, decoding also halves the width and height.
            if (Build.VERSION.SDK_INT <= 19) {
                decodeOptions.inSampleSize = 2;
            }
        }
        return decodeOptions;
    }
}
