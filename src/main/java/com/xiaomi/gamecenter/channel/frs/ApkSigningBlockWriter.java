/*
 * Drops one ID-value pair from an APK's signing block and rewrites the file in place. The sections
 * come from EocdLocation.readSections, and the surviving pairs go into a new ApkSigningBlock. The
 * block, the central directory and the EOCD are then written back in that order, starting at the
 * old block's offset.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.ChannelSigner;
import com.xiaomi.gamecenter.channel.st.EocdLocation;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Map;

public final class ApkSigningBlockWriter {
    /**
     * Rewrites the APK in place with its signing block holding every ID-value pair but {@code id}, and the
     * end-of-central-directory record pointing at the moved central directory. Without that pair the APK is left
     * as it is, unless {@code required}, which makes that an error.
     */
    public static void write(File apk, int id, boolean required) throws ZipFormatException, IOException {
        ChannelSigner sections = EocdLocation.readSections(apk);
        Map pairs = ApkSigningBlock.parseIdValuePairs((ByteBuffer) sections.comment.first());
        // id is boxed to Integer, which matches the Integer keys the entries are read with below.
        if (pairs.remove(id) == null) {
            if (required) {
                throw new ZipFormatException("No ID-value pair " + id + " in the APK Signing Block");
            }
            return;
        }
        ApkSigningBlock block = new ApkSigningBlock();
        for (Object entry : pairs.entrySet()) {
            Map.Entry pair = (Map.Entry) entry;
            block.addEntry(new ApkSigningPair((Integer) pair.getKey(), (ByteBuffer) pair.getValue()));
        }
        ByteBuffer centralDir = (ByteBuffer) sections.extra.first();
        ByteBuffer eocd = (ByteBuffer) sections.footer.first();
        RandomAccessFile raf = new RandomAccessFile(apk, "rw");
        try {
            raf.seek((Long) sections.comment.second());
            block.write(raf);
            // Read after the block is written, the file pointer is where the central directory now
            // starts; e.g. a block at 100000 that shrinks to 3996 bytes puts the directory at
            // 103996.
            ZipUtils.setCentralDirectoryOffset(eocd, raf.getFilePointer());
            raf.write(centralDir.array(), centralDir.arrayOffset(), centralDir.remaining());
            raf.write(eocd.array(), eocd.arrayOffset(), eocd.remaining());
            // Truncates bytes left past the new EOCD when the file got shorter.
            raf.setLength(raf.getFilePointer());
        } finally {
            raf.close();
        }
    }
}
