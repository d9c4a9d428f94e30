/*
 * Byte helpers for the channel code: findEocd loads the EOCD with its comment into a little-endian
 * buffer, and the two slicers forward to ApkSigningBlock.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.frs.ApkSigningBlock;
import com.xiaomi.gamecenter.channel.st.EocdLocation;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteBufferUtils {
    /** The end-of-central-directory record (with its comment), little-endian, and its offset in the file. */
    public static EocdLocation<ByteBuffer, Long> findEocd(RandomAccessFile raf) throws IOException {
        long commentLength = ApkSigningBlock.findEndOfCentralDirectory(raf.getChannel());
        // 22 is the EOCD's fixed size; e.g. a 1000-byte file with a 10-byte comment gives offset
        // 1000 - 22 - 10 = 968.
        long offset = raf.length() - 22 - commentLength;
        // Little-endian so that ZipUtils reads the ZIP fields correctly.
        ByteBuffer eocd = ByteBuffer.allocate((int) (22 + commentLength)).order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(offset);
        // readFully fails with EOFException if the file is shorter than expected.
        raf.readFully(eocd.array());
        return EocdLocation.of(eocd, offset);
    }

    /** The bytes of a signing block between its size field (8 bytes) and {@code end}. */
    public static ByteBuffer sliceFromTo(ByteBuffer buffer, int start, int end) {
        return ApkSigningBlock.sliceBlock(buffer, start, end);
    }

    /** The next {@code size} bytes of the buffer, which moves past them. */
    public static ByteBuffer getByteBuffer(ByteBuffer buffer, int size) {
        return ApkSigningBlock.sliceBuffer(buffer, size);
    }
}
