/*
 * Builds APK-shaped files in a temporary folder and runs the channel tools on them. zip makes a
 * repeatable ZIP with a comment. apk puts an APK Signing Block with chosen pair ids in front of
 * the central directory and patches the End Of Central Directory offset. ids reads the pair ids
 * back through EocdLocation. The tests remove the channel pair in place and compare the file with
 * a freshly built APK that lacks it. They also check that writing or reading a channel tag and
 * computing digests end in an error and leave the file unchanged.
 */
package com.xiaomi.gamecenter.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import com.xiaomi.gamecenter.channel.frs.ApkSigningBlock;
import com.xiaomi.gamecenter.channel.frs.ApkSigningBlockEditor;
import com.xiaomi.gamecenter.channel.frs.ApkSigningPair;
import com.xiaomi.gamecenter.channel.st.ApkSignatureDigester;
import com.xiaomi.gamecenter.channel.st.ChannelSigner;
import com.xiaomi.gamecenter.channel.st.EocdLocation;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelToolsTest {
    /**
     * 0x7109871a is the id of the APK Signature Scheme v2 pair.
     */
    private static final int V2 = 0x7109871a;
    private static final int CHANNEL = 0x4d494859;
    private static final int OTHER = 0x1234;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A small ZIP with a comment, as an APK packer leaves it. */
    private static byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("classes.dex");
            entry.setTime(0L); // the same bytes whenever it is built
            zip.putNextEntry(entry);
            // 3000 zero bytes give the entry a body to compress.
            zip.write(new byte[3000]);
            zip.setComment("packed");
        }
        return bytes.toByteArray();
    }

    /** The ZIP with an APK Signing Block of the given pairs before its central directory. */
    private static byte[] apk(byte[] zip, int... ids) throws Exception {
        ApkSigningBlock block = new ApkSigningBlock();
        for (int id : ids) {
            block.addEntry(new ApkSigningPair(id, ByteBuffer.wrap(("value " + id).getBytes()).order(ByteOrder.LITTLE_ENDIAN)));
        }
        // The End Of Central Directory record is 22 bytes plus the comment, so it starts at length
        // − 22 − 6 for "packed".
        int eocd = zip.length - 22 - "packed".length();
        // Bytes 16 to 19 of that record hold the central directory's start offset, little-endian.
        int centralDir = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(eocd + 16);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(zip, 0, centralDir);
        // blockLength, the return value of write plus 8, is used as the number of bytes inserted
        // before the central directory.
        int blockLength = (int) block.write(out) + 8;
        out.write(zip, centralDir, zip.length - centralDir);
        byte[] apk = bytes.toByteArray();
        // The record has moved by blockLength, so its offset field is rewritten there. For
        // example, a central directory at 1000 with a 200-byte block gives 1200, written at eocd +
        // 200 + 16.
        ByteBuffer.wrap(apk).order(ByteOrder.LITTLE_ENDIAN).putInt(eocd + blockLength + 16, centralDir + blockLength);
        return apk;
    }

    private File file(byte[] bytes) throws Exception {
        File file = dir.newFile();
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static Object[] ids(File apk) throws Exception {
        // The first element of the sections' comment is parsed as the pair buffer, and its ids are
        // returned in the map's key order.
        return EocdLocation.parsePairs((ByteBuffer) EocdLocation.readSections(apk).comment.first()).keySet().toArray();
    }

    @Test
    public void signingBlockPairsAreListedAndTheChannelPairIsRemovedInPlace() throws Exception {
        File apk = file(apk(zip(), V2, CHANNEL, OTHER));
        assertArrayEquals(new Object[]{V2, CHANNEL, OTHER}, ids(apk));

        ApkSigningPair.writeToFile(apk, true);
        // The file must match, byte for byte, an APK built with only V2 and OTHER, so the offsets
        // are rewritten as well.
        assertArrayEquals(apk(zip(), V2, OTHER), Files.readAllBytes(apk.toPath()));
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("classes.dex"));
        }
        // A second call with true, on a file that no longer has the channel pair, throws
        // ZipFormatException.
        assertThrows(ZipFormatException.class, () -> ApkSigningPair.writeToFile(apk, true));
        ApkSigningPair.writeToFile(apk, false);
        // A call with false leaves the remaining ids as they were.
        assertArrayEquals(new Object[]{V2, OTHER}, ids(apk));
        // the editor keeps the v2 signature
        assertThrows(RuntimeException.class, () -> ApkSigningBlockEditor.removeIdValuePair(apk, dir.newFile(), V2));
    }

    @Test
    public void channelTagAndDigestsStopAtTheirHiddenKeyAndFileMode() throws Exception {
        byte[] original = apk(zip(), V2, CHANNEL);
        File apk = file(original);
        // the AES key is a hidden string, "" here: no tag is written and the APK stays as it was
        assertThrows(Exception.class, () -> ChannelSigner.writeChannel(apk, "channel-7"));
        // The failed write is checked against the whole file, byte for byte.
        assertArrayEquals(original, Files.readAllBytes(apk.toPath()));
        // the file modes are hidden too, so reading the tag and the digests end in their error branch
        assertThrows(IllegalArgumentException.class, () -> ChannelSigner.readChannel(apk));
        assertThrows(IllegalArgumentException.class, () -> ApkSignatureDigester.computeFileDigest(apk.getPath(), "SHA-256"));
        // On the app under Robolectric, readChannelId returns an empty id.
        assertEquals("", ChannelUtil.readChannelId(RuntimeEnvironment.getApplication()));
    }
}
