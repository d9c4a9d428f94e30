/*
 * Reads and writes EOCD fields by absolute index, which leaves the buffer's position unchanged;
 * the buffer must be little-endian.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/** Fields of a little-endian end-of-central-directory record. */
public final class ZipUtils {
    /** Whether a ZIP64 end-of-central-directory locator stands right before the record at {@code eocdOffset}. */
    public static boolean hasZip64Locator(RandomAccessFile raf, long eocdOffset) throws IOException {
        // The locator is 20 bytes long, so a record nearer the start than that cannot have one.
        if (eocdOffset < 20) {
            return false;
        }
        raf.seek(eocdOffset - 20);
        // readInt is big-endian; reversing the bytes gives the little-endian signature.
        return Integer.reverseBytes(raf.readInt()) == 0x07064b50;
    }

    public static long getCentralDirOffset(ByteBuffer eocd) {
        // The mask reads the field as unsigned, so offsets over 2 GiB stay positive.
        return eocd.getInt(16) & 0xffffffffL;
    }

    public static long getCentralDirSize(ByteBuffer eocd) {
        return eocd.getInt(12) & 0xffffffffL;
    }

    public static int readCommentLength(ByteBuffer eocd, int position) {
        return eocd.getShort(position) & 0xffff;
    }

    public static void setCentralDirectoryOffset(ByteBuffer eocd, long offset) {
        eocd.putInt(16, (int) offset);
    }
}
