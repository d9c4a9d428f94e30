/*
 * A pair with final fields, used across the channel code to carry a section's bytes with its
 * offset. readSections splits an APK into four such pairs: it opens the file read-only, finds the
 * EOCD, refuses ZIP64, takes the central directory offset from the EOCD and loads the signing
 * block that ends there. It then reads the regions around the block and closes the file even on
 * failure. parsePairs and encodePairs only forward to ApkSigningBlock and ApkSignatureDigester.
 */
package com.xiaomi.gamecenter.channel.st;

import com.xiaomi.gamecenter.channel.frs.ApkSigningBlock;
import com.xiaomi.gamecenter.channel.st.qw.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * A pair of values (a section of an APK and its offset), and the reading of an APK's sections that the
 * channel tools share.
 */
public final class EocdLocation<A, B> {
    private final A first;
    private final B second;

    private EocdLocation(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> EocdLocation<A, B> of(A first, B second) {
        return new EocdLocation<>(first, second);
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }

    /**
     * Splits an APK into the bytes before its signing block (header), the signing block (comment), the central
     * directory (extra) and the end-of-central-directory record (footer), each with its offset in the file.
     */
    public static ChannelSigner readSections(File apk) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(apk, "r");
        try {
            EocdLocation<ByteBuffer, Long> eocd = ByteBufferUtils.findEocd(raf);
            // ZIP64 offsets can exceed the 32-bit fields read below, so such files stop here.
            if (ZipUtils.hasZip64Locator(raf, eocd.second())) {
                throw new ZipFormatException("ZIP64 APK not supported");
            }
            long centralDirOffset = ZipUtils.getCentralDirOffset(eocd.first());
            EocdLocation block = ApkSigningBlock.readSigningBlock(raf.getChannel(), centralDirOffset);
            ((ByteBuffer) block.first()).rewind();
            ChannelSigner sections = new ChannelSigner();
            // The header runs from byte 0 to the block's offset; the int cast holds only for
            // offsets below 2 GiB.
            sections.header = of(ApkSignatureDigester.readRegion(raf, 0, (int) ((Long) block.second()).longValue()), 0L);
            sections.comment = block;
            // Example: a central directory at 90000 and the EOCD at 95000 give a 5000-byte extra
            // region at offset 90000.
            sections.extra = of(ApkSignatureDigester.readRegion(raf, centralDirOffset, (int) (eocd.second() - centralDirOffset)), centralDirOffset);
            sections.footer = eocd;
            return sections;
        } finally {
            raf.close();
        }
    }

    /** The ID-value pairs of a signing block, in file order. */
    public static Map parsePairs(ByteBuffer signingBlock) throws IOException {
        return ApkSigningBlock.parseIdValuePairs(signingBlock);
    }

    /** A signing block holding the given ID-value pairs. */
    public static ByteBuffer encodePairs(Map pairs) {
        return ApkSignatureDigester.buildSigningBlock(pairs);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
