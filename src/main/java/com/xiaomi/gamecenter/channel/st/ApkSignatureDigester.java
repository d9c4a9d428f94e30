/*
 * Computes a hex digest of a ZIP/APK file as it would read if the ID-value pair with ID 1296648281
 * were dropped from its signing block. computeFileDigest finds the end-of-central-directory (EOCD)
 * record and checks the signing block that sits just before the central directory. It splits the
 * file into contents, signing block, central directory and EOCD, and parses the block's pairs. It
 * then rebuilds the block without that pair through buildSigningBlock and streams the file into a
 * MessageDigest, swapping in the rebuilt block and a patched central directory offset while only
 * reading the file.
 */
package com.xiaomi.gamecenter.channel.st;

import com.xiaomi.gamecenter.channel.st.qw.ApkSignatureException;
import com.xiaomi.gamecenter.channel.st.qw.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;
import com.xiaomi.onetrack.config.DigestUtils;

import lib.core.core.strings.strings.BaseSdk;
import lib.core.core.strings.strings.StringDecoder2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Instances only hold the five values given to the constructor; all the digest work is done by the
 * static methods.
 */
public class ApkSignatureDigester {
    private final ByteBuffer contentBuffer;
    private final long dataLength;
    private final long centralDirOffset;
    private final long eocdOffset;
    private final ByteBuffer centralDirBuffer;

    public ApkSignatureDigester(ByteBuffer contentBuffer, long dataLength, long centralDirOffset, long eocdOffset, ByteBuffer centralDirBuffer) {
        this.contentBuffer = contentBuffer;
        this.dataLength = dataLength;
        this.centralDirOffset = centralDirOffset;
        this.eocdOffset = eocdOffset;
        this.centralDirBuffer = centralDirBuffer;
    }

    /**
     * Returns null when the file does not exist or has no pair with ID 1296648281, and throws
     * ApkSignatureException when the ZIP layout or signing block fails a check.
     */
    public static String computeFileDigest(String filePath, String algorithm) throws ApkSignatureException, IOException, NoSuchAlgorithmException {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        // This handle stays open until every region is read, and it is closed right after the
        // three readRegion calls.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, BaseSdk.decode(new byte[]{}, 7));
        EocdLocation<ByteBuffer, Long> eocdLocation = ByteBufferUtils.findEocd(randomAccessFile);
        ByteBuffer eocdBuffer = eocdLocation.first();
        long eocdOffset = eocdLocation.second().longValue();
        // Files with a Zip64 EOCD locator are rejected, so every offset comes from the plain EOCD
        // record.
        if (ZipUtils.hasZip64Locator(randomAccessFile, eocdOffset)) {
            throw new ApkSignatureException(StringDecoder2.decode(new byte[]{}, 161));
        }
        long centralDirOffset = ZipUtils.getCentralDirOffset(eocdBuffer);
        if (centralDirOffset > eocdOffset) {
            throw new ApkSignatureException(new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 167)).append(centralDirOffset).append(BaseSdk.decode(new byte[]{}, 96)).append(eocdOffset).toString());
        }
        // The central directory must end exactly where the EOCD begins, leaving no bytes between
        // them.
        if (centralDirOffset + ZipUtils.getCentralDirSize(eocdBuffer) != eocdOffset) {
            throw new ApkSignatureException(BaseSdk.decode(new byte[]{}, 170));
        }
        // A signing block needs at least an 8-byte leading size plus the 24-byte footer, so fewer
        // than 32 bytes before the central directory cannot hold one.
        if (centralDirOffset < 32) {
            throw new ApkSignatureException(new StringBuilder().append(BaseSdk.decode(new byte[]{}, 213)).append(centralDirOffset).toString());
        }
        // Footer of the signing block, right before the central directory: block size and two magic words
        ByteBuffer footer = ByteBuffer.allocate(24);
        footer.order(ByteOrder.LITTLE_ENDIAN);
        randomAccessFile.seek(centralDirOffset - footer.capacity());
        randomAccessFile.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
        // Both footer words must match the same constants that buildSigningBlock writes at the end
        // of a rebuilt block.
        if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
            throw new ApkSignatureException(BaseSdk.decode(new byte[]{}, 8));
        }
        int position = 0;
        long blockSize = footer.getLong(0);
        // blockSize counts the bytes after the leading 8-byte size field, so it cannot be smaller
        // than the footer, and the upper bound keeps totalSize within int range for the allocation
        // cast below.
        if (blockSize < footer.capacity() || blockSize > 2147483639) {
            throw new ApkSignatureException(new StringBuilder().append(BaseSdk.decode(new byte[]{}, 49)).append(blockSize).toString());
        }
        long totalSize = blockSize + 8;
        // For example, with the central directory at 5000 and blockSize 1000, totalSize is 1008
        // and the block starts at 3992.
        long signingBlockOffset = centralDirOffset - totalSize;
        if (signingBlockOffset < 0) {
            throw new ApkSignatureException(new StringBuilder().append(BaseSdk.decode(new byte[]{}, 76)).append(signingBlockOffset).toString());
        }
        ByteBuffer signingBlockBuffer = ByteBuffer.allocate((int) totalSize);
        signingBlockBuffer.order(ByteOrder.LITTLE_ENDIAN);
        randomAccessFile.seek(signingBlockOffset);
        randomAccessFile.readFully(signingBlockBuffer.array(), signingBlockBuffer.arrayOffset(), signingBlockBuffer.capacity());
        long headerSize = signingBlockBuffer.getLong(0);
        // The size stored at the start of the block must equal the copy stored in the footer.
        if (headerSize != blockSize) {
            throw new ApkSignatureException(new StringBuilder().append(BaseSdk.decode(new byte[]{}, 16)).append(headerSize).append(StringDecoder2.decode(new byte[]{}, 165)).append(blockSize).toString());
        }
        EocdLocation<ByteBuffer, Long> signingBlock = EocdLocation.of(signingBlockBuffer, signingBlockOffset);
        EocdLocation<ByteBuffer, Long> centralDir = EocdLocation.of(readRegion(randomAccessFile, centralDirOffset, (int) (eocdOffset - centralDirOffset)), centralDirOffset);
        // The contents region is every byte from 0 up to the signing block offset.
        EocdLocation<ByteBuffer, Long> contents = EocdLocation.of(readRegion(randomAccessFile, 0, (int) signingBlock.second().longValue()), 0L);
        randomAccessFile.close();
        ChannelSigner channelSigner = new ChannelSigner();
        channelSigner.header = contents;
        channelSigner.comment = signingBlock;
        channelSigner.extra = centralDir;
        channelSigner.footer = eocdLocation;
        Map<Integer, ByteBuffer> idValuePairs = parseIdValuePairs(signingBlock.first());
        // At least one of the two IDs -262969152 or 1896449818 must be present, or the block is
        // rejected.
        if (!idValuePairs.containsKey(-262969152) && !idValuePairs.containsKey(1896449818)) {
            throw new ApkSignatureException(StringDecoder2.decode(new byte[]{}, 145));
        }
        if (!idValuePairs.containsKey(1296648281)) {
            return null;
        }
        // The map is a LinkedHashMap, so the remaining pairs are rebuilt in their original file
        // order.
        idValuePairs.remove(1296648281);
        ByteBuffer newSigningBlock = buildSigningBlock(idValuePairs);
        byte[] newSigningBlockBytes = newSigningBlock.array();
        // Because the contents start at offset 0, this size equals the offset of the old signing
        // block.
        int contentsSize = ((ByteBuffer) channelSigner.header.first()).remaining();
        long oldSigningBlockSize = ((ByteBuffer) channelSigner.comment.first()).remaining();
        long centralDirStart = (Long) channelSigner.extra.second();
        // Position of the central directory offset field inside the EOCD record
        int eocdOffsetFieldPosition = ((int) ((Long) channelSigner.footer.second()).longValue()) + 16;
        RandomAccessFile randomAccessFile2 = new RandomAccessFile(filePath, StringDecoder2.decode(new byte[]{}, 237));
        byte[] chunk = new byte[8192];
        long length = randomAccessFile2.length();
        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
        boolean signingBlockReplaced = false;
        boolean centralDirOffsetPatched = false;
        boolean contentsRead = false;
        boolean eocdPrefixRead = false;
        // Hash the file as if the signing block were replaced by the rebuilt one and the EOCD pointed at the shifted central directory
        while (position < length) {
            // Once the contents are hashed, the rebuilt block is fed in its place, the file
            // pointer jumps past the old block, and position moves forward by the old size so it
            // keeps tracking real file offsets.
            if (contentsRead && !signingBlockReplaced) {
                messageDigest.update(newSigningBlockBytes);
                randomAccessFile2.seek(centralDirStart);
                signingBlockReplaced = true;
                position = (int) (position + oldSigningBlockSize);
            }
            if (eocdPrefixRead && !centralDirOffsetPatched) {
                // The central directory moves back by the size difference; for example, an offset
                // of 1000 with an old block of 200 bytes and a new one of 150 gives 950.
                int newCentralDirOffset = (int) ((Long) channelSigner.extra.second() - (oldSigningBlockSize - newSigningBlock.remaining()));
                // The new offset is written as four little-endian bytes, replacing the four bytes
                // skipped in the file.
                messageDigest.update(new byte[]{(byte) newCentralDirOffset, (byte) (newCentralDirOffset >> 8), (byte) (newCentralDirOffset >> 16), (byte) (newCentralDirOffset >>> 24)});
                randomAccessFile2.skipBytes(4);
                position += 4;
                centralDirOffsetPatched = true;
            }
            int chunkSize;
            // Each chunk is cut so that the read stops exactly at contentsSize; with contentsSize
            // 20000 the chunks are 8192, 8192 and 3616.
            if (!contentsRead && position + 8192 > contentsSize) {
                chunkSize = contentsSize - position;
                contentsRead = true;
            } else if (!eocdPrefixRead && position + 8192 > eocdOffsetFieldPosition) {
                chunkSize = eocdOffsetFieldPosition - position;
                eocdPrefixRead = true;
            } else {
                long left = length - position;
                if (left > 8192L) {
                    left = 8192L;
                }
                chunkSize = (int) left;
            }
            int read = randomAccessFile2.read(chunk, 0, chunkSize);
            // A read of -1 means the end of the file, which ends the loop.
            if (read == -1) {
                break;
            }
            position += read;
            messageDigest.update(chunk, 0, read);
        }
        randomAccessFile2.close();
        return DigestUtils.toHex(messageDigest.digest(), true);
    }

    /**
     * readFully fills exactly size bytes starting at offset and throws an EOFException if the file
     * runs out first.
     */
    static ByteBuffer readRegion(RandomAccessFile randomAccessFile, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        randomAccessFile.seek(offset);
        randomAccessFile.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        return buffer;
    }

    /**
     * Lays out the block as an 8-byte size, then for each pair an 8-byte length, a 4-byte ID and
     * the value, then the size again and the two magic words; an empty or null map throws.
     */
    static ByteBuffer buildSigningBlock(Map<Integer, ByteBuffer> map) {
        if (map == null || map.isEmpty()) {
            throw new RuntimeException(BaseSdk.decode(new byte[]{}, 7));
        }
        long blockSize = 24;
        for (Map.Entry<Integer, ByteBuffer> entry : map.entrySet()) {
            // Each pair costs its value plus 12 bytes, and the starting 24 covers the trailing
            // size and the magic words; one 10-byte value gives 46, so the buffer holds 54 bytes.
            blockSize += entry.getValue().remaining() + 12;
        }
        ByteBuffer block = ByteBuffer.allocate((int) (8 + blockSize));
        block.order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize);
        for (Map.Entry<Integer, ByteBuffer> entry : map.entrySet()) {
            ByteBuffer value = entry.getValue();
            block.putLong(4 + value.remaining());
            block.putInt(entry.getKey().intValue());
            // The bytes are copied from the value's backing array, which leaves the value buffer's
            // own position unchanged.
            block.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
        }
        block.putLong(blockSize);
        block.putLong(2334950737559900225L);
        block.putLong(3617552046287187010L);
        // Any bytes left unwritten would mean the computed size did not match what was written, so
        // that case throws.
        if (block.remaining() > 0) {
            throw new RuntimeException(BaseSdk.decode(new byte[]{}, 113));
        }
        ((Buffer) block).flip();
        return block;
    }

    private static Map<Integer, ByteBuffer> parseIdValuePairs(ByteBuffer signingBlock) throws ApkSignatureException {
        if (signingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 199));
        }
        // The pairs lie between the leading 8-byte size and the 24-byte footer.
        ByteBuffer pairs = ByteBufferUtils.sliceFromTo(signingBlock, 8, signingBlock.capacity() - 24);
        Map<Integer, ByteBuffer> idValuePairs = new LinkedHashMap<>();
        int count = 0;
        while (pairs.hasRemaining()) {
            count++;
            // Each pair needs at least its 8-byte length prefix.
            if (pairs.remaining() < 8) {
                throw new ApkSignatureException(new StringBuilder().append(BaseSdk.decode(new byte[]{}, 44)).append(count).toString());
            }
            long pairLength = pairs.getLong();
            // The length includes the 4-byte ID, so a value under 4 cannot hold one.
            if (pairLength < 4 || pairLength > 2147483647L) {
                throw new ApkSignatureException(new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 140)).append(count).append(StringDecoder2.decode(new byte[]{}, 247)).append(pairLength).toString());
            }
            int length = (int) pairLength;
            // nextPosition is fixed before the ID and value are read, so each step advances
            // exactly by the declared length.
            int nextPosition = pairs.position() + length;
            if (length > pairs.remaining()) {
                throw new ApkSignatureException(new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 77)).append(count).append(StringDecoder2.decode(new byte[]{}, 19)).append(length).append(StringDecoder2.decode(new byte[]{}, 207)).append(pairs.remaining()).toString());
            }
            // A repeated ID overwrites the earlier value but keeps its first place in the map's
            // order.
            idValuePairs.put(Integer.valueOf(pairs.getInt()), ByteBufferUtils.getByteBuffer(pairs, length - 4));
            ((Buffer) pairs).position(nextPosition);
        }
        // A block with no pairs at all is rejected.
        if (idValuePairs.isEmpty()) {
            throw new ApkSignatureException(new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 54)).append(count).toString());
        }
        return idValuePairs;
    }
}
