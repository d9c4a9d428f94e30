/*
 * Reads a named asset through the SDK manager's context into a UTF-8 string. Any failure, such as
 * a missing asset, gives "{}" instead of an exception.
 */
package app.ads.nativead.view;

import java.io.InputStream;
import java.io.ByteArrayOutputStream;

import ad.sdk.bridge.AdSdkManager;

/** The JSON layout templates of the overlay views, read from the app's assets by name; "{}" when there is none. */
public final class TemplateStore {
    private TemplateStore() {
    }

    public static String readJson(String name) {
        try {
            InputStream in = AdSdkManager.getInstance().getContext().getAssets().open(name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at the end of the stream, which stops the loop; each chunk is
                // copied into the output buffer.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                // Closed in finally, so the asset stream is closed even when reading or decoding
                // throws.
                in.close();
            }
        } catch (Exception e) {
            // Catches every exception, including one from reaching the context or assets.
            return "{}";
        }
    }
}
