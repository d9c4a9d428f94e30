/*
 * Stream helpers that log failures instead of throwing. closeQuietly skips null and swallows close
 * errors, and readFully drains a stream into a byte array and then closes it.
 */
package app.runtime.io;

import app.ad.util2.AdLogger;
import lib.text.codec.strings.decoder.BaseSdk;
import lib.text.codec.strings.decoder.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                AdLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 195),
                        BaseSdk.decode(new byte[]{}, 91), e);
            }
        }
    }

    public static byte[] readFully(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            int length;
            // The loop stops when read returns -1 at end of stream, and also on a 0-byte read.
            while ((length = in.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 40),
                    BaseSdk.decode(new byte[]{}, 224), e);
            // On a read error the method returns null rather than the partial data, so callers
            // must check for null. A null input stream also lands here, because in.read throws.
            return null;
        } finally {
            // Both streams are closed on every path, so the caller's stream is consumed and closed
            // even on success.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static final int BUFFER_SIZE = 8192;
}
