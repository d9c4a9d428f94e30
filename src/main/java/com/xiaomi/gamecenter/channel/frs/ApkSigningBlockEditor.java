/*
 * Copies an APK into another file with one ID-value pair removed from its signing block. The
 * source is split into sections, the block's pairs are parsed, and they are re-encoded without the
 * chosen ID. The footer's central directory offset is reduced by the number of bytes the block
 * shrank. Then header, new block, extra section and footer are written back to back into the
 * output.
 */
package com.xiaomi.gamecenter.channel.frs;

import stringguard.runtime.text.codec.impl.StringDecoder;
import stringguard.runtime.text.codec.impl.TextDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Map;

public final class ApkSigningBlockEditor {
    public static void removeIdValuePair(File file, File file2, int id) throws com.xiaomi.gamecenter.channel.st.qw.ApkFormatException, IOException {
        com.xiaomi.gamecenter.channel.st.ChannelSigner sections = com.xiaomi.gamecenter.channel.st.EocdLocation.readSections(file);
        // This ID is refused here, yet the block must contain it before anything is removed, so
        // the method only edits blocks holding it and never drops it.
        if (id == 1896449818) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 117));

        }
        Map pairs = com.xiaomi.gamecenter.channel.st.EocdLocation.parsePairs((ByteBuffer) sections.comment.first());
        if (!pairs.containsKey(1896449818)) {
            throw new com.xiaomi.gamecenter.channel.st.qw.ApkFormatException(TextDecoder.decode(new byte[]{},34));

        } else if (!pairs.containsKey(id)) {
            throw new com.xiaomi.gamecenter.channel.st.qw.ApkFormatException(new StringBuilder(TextDecoder.decode(new byte[]{},190)).append(id).append(TextDecoder.decode(new byte[]{},253)).toString());

        } else {
            pairs.remove(Integer.valueOf(id));
            ByteBuffer newBlock = com.xiaomi.gamecenter.channel.st.EocdLocation.encodePairs(pairs);
            ByteBuffer byteBuffer = (ByteBuffer) sections.header.first();
            ByteBuffer byteBuffer2 = (ByteBuffer) sections.extra.first();
            ByteBuffer byteBuffer3 = (ByteBuffer) sections.footer.first();
            // Everything after the block moves earlier by the size difference. Example: an old
            // block of 4104 bytes, a new one of 4000 and an offset of 100000 store 99896 in the
            // footer.
            com.xiaomi.gamecenter.channel.st.qw.ZipUtils.setCentralDirectoryOffset(byteBuffer3, ((Long) sections.extra.second()).longValue() - (((ByteBuffer) sections.comment.first()).remaining() - newBlock.remaining()));
            RandomAccessFile randomAccessFile = new RandomAccessFile(file2, StringDecoder.decode(new byte[]{},79));
            try {
                long remaining = ((long) (byteBuffer.remaining() + newBlock.remaining() + byteBuffer2.remaining())) + ((long) byteBuffer3.remaining());
                randomAccessFile.seek(0);
                randomAccessFile.write(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), byteBuffer.remaining());
                randomAccessFile.write(newBlock.array(), newBlock.arrayOffset() + newBlock.position(), newBlock.remaining());
                randomAccessFile.write(byteBuffer2.array(), byteBuffer2.arrayOffset() + byteBuffer2.position(), byteBuffer2.remaining());
                randomAccessFile.write(byteBuffer3.array(), byteBuffer3.arrayOffset() + byteBuffer3.position(), byteBuffer3.remaining());
                // Truncates leftover bytes when the output file already existed and was longer.
                randomAccessFile.setLength(remaining);
                randomAccessFile.close();
            } catch (Throwable th) {
                randomAccessFile.close();
                throw th;
            }
        }
    }
}
