/*
 * Reads and writes the APK Signing Block, the length-prefixed ID-value area that sits just before
 * a ZIP central directory. Each static reader's result feeds the next. findEndOfCentralDirectory
 * yields the ZIP comment length, readCentralDirectoryOffset turns that into the central directory
 * start, and readSigningBlock loads the block that ends there. parseIdValuePairs then splits a
 * whole block buffer into an ordered map from ID to value. Writing goes the other way: write
 * serializes the pairs given to addEntry, in insertion order.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import stringguard.runtime.text.codec.impl.StringDecoder;
import stringguard.runtime.text.codec.impl.TextDecoder;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApkSigningBlock {
    /**
     * Holds ApkSigningPair objects, which write casts each element to. getEntries returns this
     * same list, so callers can change what write emits.
     */
    private final List entries;

    /**
     * Returns the comment length, not an offset. The EOCD record is 22 bytes, so the scan tries
     * comment lengths 0, 1, 2 and so on, reading the signature at size-22-length. A match counts
     * only if the record's own comment-length field at byte 20 equals the guess, which rejects
     * signature bytes that happen to sit inside a comment. Example: a 1000-byte file with a 5-byte
     * comment matches at offset 973.
     */
    public static long findEndOfCentralDirectory(FileChannel fileChannel) throws IOException {
        long size = fileChannel.size();
        // Fewer than 22 bytes cannot hold even an EOCD record with an empty comment.
        if (size < 22) {
            throw new IOException(StringDecoder.decode(new byte[]{},46));
        } else {
            long lastEocdOffset = size - 22;
            long maxCommentLength = 65535;
            // The comment length is a 16-bit field, so 65535 is the largest possible. For a
            // shorter file the scan is also capped so the read offset never drops below zero.
            if (lastEocdOffset < maxCommentLength) {
                maxCommentLength = lastEocdOffset;
            }
            int i = 0;
            while (true) {
                long commentLength = (long) i;
                if (commentLength > maxCommentLength) {
                    throw new IOException(StringDecoder.decode(new byte[]{}, 244));
                }
                long eocdOffset = size - 22;
                eocdOffset -= commentLength;
                ByteBuffer allocate = ByteBuffer.allocate(4);
                fileChannel.position(eocdOffset);
                fileChannel.read(allocate);
                allocate.order(ByteOrder.LITTLE_ENDIAN);
                // End of central directory record signature
                if (allocate.getInt(0) == 101010256) {
                    ByteBuffer allocate2 = ByteBuffer.allocate(2);
                    fileChannel.position(eocdOffset + 20);
                    fileChannel.read(allocate2);
                    allocate2.order(ByteOrder.LITTLE_ENDIAN);
                    short s = allocate2.getShort(0);
                    if (s == commentLength) {
                        return (long) s;
                    }
                }
                i++;
            }
        }
    }

    /**
     * The central directory offset is the 4-byte field at byte 16 of the 22-byte EOCD record,
     * which is 6 bytes before the record's end. Example: size 1000 with a 5-byte comment reads at
     * 989.
     */
    public static long readCentralDirectoryOffset(FileChannel fileChannel, long commentLength) throws IOException {
        ByteBuffer allocate = ByteBuffer.allocate(4);
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        long offsetPosition = (fileChannel.size() - commentLength) - 6;
        fileChannel.position(offsetPosition);
        fileChannel.read(allocate);
        return (long) allocate.getInt(0);
    }

    /**
     * Returns a view of the next length bytes from the current position and moves the source
     * position past them, so repeated calls walk through the buffer. The view shares content with
     * the source and keeps its byte order.
     */
    public static ByteBuffer sliceBuffer(ByteBuffer buffer, int length) {
        if (length < 0) {
            throw new IllegalArgumentException(new StringBuilder(TextDecoder.decode(new byte[]{},176)).append(length).toString());
        } else {
            int limit = buffer.limit();
            int position = buffer.position();
            int i = length + position;
            // i < position catches int overflow when length + position wraps negative.
            if (i < position || i > limit) {
                throw new BufferUnderflowException();
            }
            buffer.limit(i);
            try {
                ByteBuffer slice = buffer.slice();
                slice.order(buffer.order());
                buffer.position(i);
                return slice;
            } finally {
                // Restores the source limit even if slicing throws, so the caller sees only the
                // position advance.
                buffer.limit(limit);
            }
        }
    }

    /**
     * Returns the bytes from 8 up to blockLength of the whole buffer, whatever its current
     * position, and leaves the buffer's position and limit as they were. Example: blockLength 76
     * gives a 68-byte view starting at byte 8.
     */
    public static ByteBuffer sliceBlock(ByteBuffer buffer, int blockSize, int blockLength) {
        if (blockLength < 8) {
            throw new IllegalArgumentException(new StringBuilder(TextDecoder.decode(new byte[]{},136)).append(blockLength).append(TextDecoder.decode(new byte[]{},78)).toString());
        } else {
            int capacity = buffer.capacity();
            if (blockLength > buffer.capacity()) {
                throw new IllegalArgumentException(new StringBuilder(StringDecoder.decode(new byte[]{}, 109)).append(blockLength).append(TextDecoder.decode(new byte[]{},196)).append(capacity).toString());
            } else {
                int limit;
                int position;
                ByteBuffer slice;
                limit = buffer.limit();
                position = buffer.position();
                try {
                    buffer.position(0);
                    buffer.limit(blockLength);
                    buffer.position(8);
                    slice = buffer.slice();
                    slice.order(buffer.order());
                    return slice;
                } finally {
                    // Position goes to 0 before the old limit and then the old position are
                    // restored, so each step stays within the limit in force at that moment.
                    buffer.position(0);
                    buffer.limit(limit);
                    buffer.position(position);
                }
            }
        }
    }

    /**
     * Expects a whole block: skipping the leading 8-byte size and the trailing 24 bytes (size plus
     * 16-byte magic) leaves the pair area. Example: capacity 60 leaves bytes 8 to 36. Each pair is
     * an 8-byte length, a 4-byte ID and length-4 value bytes. The map keeps file order, and a
     * repeated ID keeps its first slot but takes the later value. Values are views into the
     * buffer.
     */
    public static Map parseIdValuePairs(ByteBuffer buffer) throws ZipFormatException {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 3));
        } else {
            ByteBuffer sliceBuffer = sliceBlock(buffer, 8, buffer.capacity() - 24);
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            int i = 0;
            while (sliceBuffer.hasRemaining()) {
                // buffer2 is the 1-based number of the pair, used in error messages.
                int buffer2 = i + 1;
                if (sliceBuffer.remaining() < 8) {
                    throw new ZipFormatException(new StringBuilder(StringDecoder.decode(new byte[]{}, 203)).append(buffer2).toString());
                }
                long declaredLength = sliceBuffer.getLong();
                // The length must cover at least the 4-byte ID and fit in an int.
                if (declaredLength < 4 || declaredLength > 2147483647L) {
                    throw new ZipFormatException(new StringBuilder(TextDecoder.decode(new byte[]{},47)).append(buffer2).append(StringDecoder.decode(new byte[]{}, 81)).append(declaredLength).toString());
                }
                int pairLength = (int) declaredLength;
                // Start of the next pair's length field. Example: a pair whose length 10 is read
                // at position 0 puts the ID at 8 and the next pair at 18.
                int position = sliceBuffer.position() + pairLength;
                if (pairLength > sliceBuffer.remaining()) {
                    throw new ZipFormatException(new StringBuilder(StringDecoder.decode(new byte[]{}, 154)).append(buffer2).append(StringDecoder.decode(new byte[]{}, 143)).append(pairLength).append(StringDecoder.decode(new byte[]{}, 10)).append(sliceBuffer.remaining()).toString());
                }
                linkedHashMap.put(Integer.valueOf(sliceBuffer.getInt()), sliceBuffer(sliceBuffer, pairLength - 4));
                sliceBuffer.position(position);
                i = buffer2;
            }
            return linkedHashMap;
        }
    }

    /**
     * Reads the 24 bytes just before the central directory: the block size, then the 16-byte
     * magic. The size counts every byte except the leading 8-byte size field, so the block starts
     * at centralDirOffset - (size + 8). Example: size 4096 with the directory at 100000 reads 4104
     * bytes from 95896. The leading size must equal the trailing one. The whole block buffer is
     * passed on together with its start offset.
     */
    public static com.xiaomi.gamecenter.channel.st.EocdLocation readSigningBlock(FileChannel fileChannel, long centralDirOffset) throws ZipFormatException, IOException {
        // A block needs at least its 8-byte leading size plus the 24-byte trailer.
        if (centralDirOffset < 32) {
            throw new ZipFormatException(new StringBuilder(TextDecoder.decode(new byte[]{},85)).append(centralDirOffset).toString());
        } else {
            long footerPosition = centralDirOffset - 24;
            fileChannel.position(footerPosition);
            ByteBuffer allocate = ByteBuffer.allocate(24);
            fileChannel.read(allocate);
            allocate.order(ByteOrder.LITTLE_ENDIAN);
            // APK Signing Block magic
            if (allocate.getLong(8) == 2334950737559900225L && allocate.getLong(16) == 3617552046287187010L) {
                long blockSize = allocate.getLong(0);
                // A size below 24 cannot cover its own trailer. The upper bound keeps size + 8
                // within int range: 2147483639 + 8 = 2147483647.
                if (blockSize < ((long) allocate.capacity()) || blockSize > 2147483639) {
                    throw new ZipFormatException(new StringBuilder(StringDecoder.decode(new byte[]{},118)).append(blockSize).toString());
                } else {
                    long totalSize = (long) (((int) blockSize) + 8);
                    long blockOffset = centralDirOffset - totalSize;
                    // A negative start means the size claims more bytes than precede the central
                    // directory.
                    if (blockOffset >= 0) {
                        fileChannel.position(blockOffset);
                        ByteBuffer allocate2 = ByteBuffer.allocate((int) totalSize);
                        fileChannel.read(allocate2);
                        allocate2.order(ByteOrder.LITTLE_ENDIAN);
                        long headerSize = allocate2.getLong(0);
                        if (headerSize == blockSize) {
                            return com.xiaomi.gamecenter.channel.st.EocdLocation.of(allocate2, Long.valueOf(blockOffset));
                        }
                        throw new ZipFormatException(new StringBuilder(TextDecoder.decode(new byte[]{},134)).append(headerSize).append(StringDecoder.decode(new byte[]{},174)).append(blockSize).toString());
                    } else {
                        throw new ZipFormatException(new StringBuilder(StringDecoder.decode(new byte[]{},210)).append(blockOffset).toString());
                    }
                }
            } else {
                throw new ZipFormatException(TextDecoder.decode(new byte[]{},64));
            }
        }
    }

    /**
     * Emits the layout that readSigningBlock and parseIdValuePairs read. That is the size, then
     * for each pair an 8-byte length (value + 4), a 4-byte ID and the value bytes, then the size
     * again and the 16-byte magic. The size counts the 24 trailer bytes plus 12 + value length per
     * pair, but not the leading field, so bytes written = return value + 8. Example: one 10-byte
     * value returns 46 and writes 54; no entries returns 24.
     */
    public long write(DataOutput dataOutput) throws IOException {
        long blockSize = 24;
        int i = 0;
        for (int index = 0; index < this.entries.size(); index++) {
            blockSize += (long) (((ApkSigningPair) this.entries.get(index)).getValue().length + 12);
        }
        ByteBuffer allocate = ByteBuffer.allocate(8);
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        allocate.putLong(blockSize);
        allocate.flip();
        dataOutput.write(allocate.array());
        while (i < this.entries.size()) {
            ApkSigningPair pair = (ApkSigningPair) this.entries.get(i);
            byte[] value = pair.getValue();
            ByteBuffer allocate2 = ByteBuffer.allocate(8);
            allocate2.order(ByteOrder.LITTLE_ENDIAN);
            allocate2.putLong((long) (value.length + 4));
            allocate2.flip();
            dataOutput.write(allocate2.array());
            ByteBuffer allocate3 = ByteBuffer.allocate(4);
            allocate3.order(ByteOrder.LITTLE_ENDIAN);
            allocate3.putInt(pair.getId());
            allocate3.flip();
            dataOutput.write(allocate3.array());
            dataOutput.write(value);
            i++;
        }
        ByteBuffer allocate4 = ByteBuffer.allocate(8);
        allocate4.order(ByteOrder.LITTLE_ENDIAN);
        allocate4.putLong(blockSize);
        allocate4.flip();
        dataOutput.write(allocate4.array());
        ByteBuffer allocate5 = ByteBuffer.allocate(8);
        allocate5.order(ByteOrder.LITTLE_ENDIAN);
        allocate5.putLong(2334950737559900225L);
        allocate5.flip();
        dataOutput.write(allocate5.array());
        ByteBuffer allocate6 = ByteBuffer.allocate(8);
        allocate6.order(ByteOrder.LITTLE_ENDIAN);
        allocate6.putLong(3617552046287187010L);
        allocate6.flip();
        dataOutput.write(allocate6.array());
        return blockSize;
    }

    public List getEntries() {
        return this.entries;
    }

    public void addEntry(ApkSigningPair pair) {
        this.entries.add(pair);
    }

    {
        // Every instance starts with an empty list created here.
        this.entries = new ArrayList();
    }
}
