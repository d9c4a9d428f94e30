/*
 * Holds one ID-value pair of a signing block. The value buffer must be little-endian and is kept
 * as given.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import stringguard.runtime.text.codec.impl.TextDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ApkSigningPair {
    private final int id;
    private final ByteBuffer value;
    private final int size;

    public ApkSigningPair(int id, ByteBuffer value) {
        this.id = id;
        if (value.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(TextDecoder.decode(new byte[]{},178));

        }
        this.value = value;
        // The bytes this pair takes when written: an 8-byte length, a 4-byte ID and the value.
        this.size = value.remaining() + 12;
    }

    public static void writeToFile(File file, boolean z) throws ZipFormatException, IOException {
        com.xiaomi.gamecenter.channel.frs.ApkSigningBlockWriter.write(file, 1296648281, z);
    }

    public int getId() {
        return this.id;
    }

    /**
     * Copies the bytes between position and limit out of the backing array, so the buffer must be
     * array-backed. Each call returns a new array.
     */
    public byte[] getValue() {
        byte[] array = this.value.array();
        int arrayOffset = this.value.arrayOffset();
        return Arrays.copyOfRange(array, this.value.position() + arrayOffset, arrayOffset + this.value.limit());
    }

    public int getSize() {
        return this.size;
    }
}
