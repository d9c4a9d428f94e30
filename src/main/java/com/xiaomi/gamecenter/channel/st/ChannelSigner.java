package com.xiaomi.gamecenter.channel.st;

import com.xiaomi.gamecenter.channel.st.qw.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;
import com.xiaomi.onetrack.config.DigestUtils;

import protect.runtime.core.strings.codec.BaseSdk;
import protect.runtime.core.strings.codec.StringDecoder2;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ChannelSigner {
    public EocdLocation header;
    public EocdLocation comment;
    public EocdLocation extra;
    public EocdLocation footer;

    /**
     * Read channel information from the APK file.
     *
     * @param apkfile APK file
     * @return written channel information
     * @throws Exception If error occurs, an exception is thrown
     */
    public static String readChannel(File apkfile) throws Exception {
        RandomAccessFile apkAccess = null;
        try {
            apkAccess = new RandomAccessFile(apkfile, StringDecoder2.decode(new byte[]{}, 12));
            long fileLen = apkAccess.length();

            byte[] magic = new byte[6];
            apkAccess.seek(fileLen - 6);
            apkAccess.readFully(magic);

            if (!isMagic(magic)) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 245));
            }

            /* GET BIN LENGTH */
            apkAccess.seek(fileLen - 6 - 2);
            short binLength = readLittleEndianShort(apkAccess);
            if (binLength <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 41));
            }

            /* GET RAW BLOCK */
            apkAccess.seek(fileLen - 6 - 2 - binLength);
            byte[] data = new byte[binLength];
            apkAccess.readFully(data);

            byte[] raw = decryptChannel(data);

            return new String(raw, BaseSdk.decode(new byte[]{}, 246));

        } finally {
            if (apkAccess != null) {
                apkAccess.close();
            }
        }

    }

    public static String computeFileDigest(String filePath, String algorithm) throws IOException, NoSuchAlgorithmException {
        java.io.RandomAccessFile raf = new java.io.RandomAccessFile(filePath, StringDecoder2.decode(new byte[]{}, 87));
        long apkLength = raf.length();
        byte[] magic = new byte[6];
        raf.seek(apkLength - 6);
        raf.readFully(magic);

        if (!isMagic(magic)) {
            raf.close();
            return null;
        } else {
            raf.seek(apkLength - 6 - 2);
            short channelLength = readLittleEndianShort(raf);
            if (channelLength <= 0) {
                raf.close();
                return null;
            }

            EocdLocation eocd = ByteBufferUtils.findEocd(raf);
            int originalComment = ZipUtils.readCommentLength((ByteBuffer) eocd.first(), 20) - channelLength - 8;
            raf.seek(0L);
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            long totalRead = 0L;
            long limit = (Long) eocd.second() + 20;

            while (totalRead < limit) {
                int readNow = (int) Math.min((long) buffer.length, limit - totalRead);
                int bytesRead = raf.read(buffer, 0, readNow);
                if (bytesRead == -1) {
                    break;
                }

                totalRead += bytesRead;
                md.update(buffer, 0, bytesRead);
            }
            byte[] lenEncoded = {(byte) originalComment, (byte) (originalComment >> 8)};
            md.update(lenEncoded[0]);
            md.update(lenEncoded[1]);
            md.update(((ByteBuffer) eocd.first()).array(), 22, originalComment);
            raf.close();
            return DigestUtils.toHex(md.digest(), true);
        }
    }

    private static short readLittleEndianShort(DataInput in) throws IOException {
        byte[] bytes = new byte['\u0002'];
        in.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    private static void writeLittleEndianShort(int v, DataOutput out) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) v);
        out.write(buffer.array());
    }

    public static void writeChannel(File apkfile, String content) throws Exception {
        if (apkfile != null && apkfile.exists() && apkfile.isFile() && content != null && !content.isEmpty()) {
            byte[] blockContent = encryptChannel(content);

            EocdLocation eocd;

            if (apkfile != null && apkfile.exists() && apkfile.isFile()) {
                RandomAccessFile raf = new RandomAccessFile(apkfile, StringDecoder2.decode(new byte[]{}, 252));
                eocd = ByteBufferUtils.findEocd(raf);
                boolean zip64 = ZipUtils.hasZip64Locator(raf, ((Long) eocd.second()).longValue());
                raf.close();
                if (zip64) {
                    throw new ZipFormatException(StringDecoder2.decode(new byte[]{}, 88));
                }
            } else {
                eocd = null;
            }

            if (((ByteBuffer) eocd.first()).remaining() == 22) {
                RandomAccessFile magic = new RandomAccessFile(apkfile, StringDecoder2.decode(new byte[]{}, 15));
                magic.seek(apkfile.length() - 2L);
                int apkLength = blockContent.length + 2;
                writeLittleEndianShort(apkLength + 6, magic);
                magic.write(blockContent);
                writeLittleEndianShort(blockContent.length, magic);
                magic.write(ChannelMagic.MAGIC);
                magic.close();

            } else if (!hasChannelMagic(apkfile)) {
                int archiveComment = ZipUtils.readCommentLength((ByteBuffer) eocd.first(), 20);
                int extendedLength = blockContent.length + archiveComment + 2;
                RandomAccessFile orf = new RandomAccessFile(apkfile, StringDecoder2.decode(new byte[]{}, 125));
                orf.seek((Long) eocd.second() + 22L - 2L);
                writeLittleEndianShort(extendedLength + 6, orf);
                orf.seek((Long) eocd.second() + 22L + (long) archiveComment);
                orf.write(blockContent);
                writeLittleEndianShort(blockContent.length, orf);
                orf.write(ChannelMagic.MAGIC);
                orf.close();
            }

        } else {
            throw new Exception(StringDecoder2.decode(new byte[]{}, 153) + apkfile + BaseSdk.decode(new byte[]{}, 21) + content);
        }
    }

    public static byte[] encryptChannel(String block) throws Exception {
        try {
            String e = StringDecoder2.decode(new byte[]{}, 182);
            byte[] seed = hexToBytes(e);
            if (seed == null) {
                System.out.print(BaseSdk.decode(new byte[]{}, 116));
                throw new Exception(StringDecoder2.decode(new byte[]{}, 201));
            } else if (seed.length != 0x10) {
                throw new Exception(BaseSdk.decode(new byte[]{}, 216));
            } else {
                SecretKeySpec key = new SecretKeySpec(seed, BaseSdk.decode(new byte[]{}, 58));
                Cipher cipher = Cipher.getInstance(BaseSdk.decode(new byte[]{}, 223));
                cipher.init(1, key);
                byte[] encrypted = cipher.doFinal(block.getBytes(StringDecoder2.decode(new byte[]{}, 48)));
                return encrypted;
            }
        } catch (Exception ex) {
            System.out.println(StringDecoder2.decode(new byte[]{}, 53));
            throw new Exception(StringDecoder2.decode(new byte[]{}, 199), ex);
        }
    }

    public static byte[] decryptChannel(byte[] block) throws Exception {
        try {
            String e = BaseSdk.decode(new byte[]{}, 47);
            byte[] seed = hexToBytes(e);
            if (seed == null) {
                System.out.print(StringDecoder2.decode(new byte[]{}, 188));
                throw new Exception(StringDecoder2.decode(new byte[]{}, 252));
            } else if (seed.length != 0x10) {
                throw new Exception(BaseSdk.decode(new byte[]{}, 118));
            } else {
                SecretKeySpec key = new SecretKeySpec(seed, StringDecoder2.decode(new byte[]{}, 195));
                Cipher cipher = Cipher.getInstance(BaseSdk.decode(new byte[]{}, 14));
                cipher.init(2, key);
                return cipher.doFinal(block);
            }
        } catch (Exception ex) {
            System.out.println(StringDecoder2.decode(new byte[]{}, 192));
            throw new Exception(StringDecoder2.decode(new byte[]{}, 227), ex);
        }
    }

    public static boolean removeChannel(File apkfile) throws Exception {
        if (apkfile != null && apkfile.exists() && apkfile.isFile()) {
            RandomAccessFile apkAccess = null;
            try {
                apkAccess = new RandomAccessFile(apkfile, StringDecoder2.decode(new byte[]{}, 145));
                long fileLen = apkAccess.length();

                byte[] magic = new byte[6];
                apkAccess.seek(fileLen - 6);
                apkAccess.readFully(magic);
                if (!isMagic(magic)) {
                    throw new Exception(BaseSdk.decode(new byte[]{}, 127));
                }

                /* GET BIN LENGTH */
                apkAccess.seek(fileLen - 6 - 2);
                short binLength = readLittleEndianShort(apkAccess);
                if (binLength <= 0) {
                    throw new Exception(StringDecoder2.decode(new byte[]{}, 99));
                }

                /* SET NEW LENGTH */
                EocdLocation eocd = ByteBufferUtils.findEocd(apkAccess);
                apkAccess.seek((Long) eocd.second() + 20);
                writeLittleEndianShort(ZipUtils.readCommentLength((ByteBuffer) eocd.first(), 20) - binLength - 8, apkAccess);
                apkAccess.setLength(apkfile.length() - (binLength + 6 + 2));
            } finally {
                if (apkAccess != null) {
                    apkAccess.close();
                }
            }

            return true;
        } else {
            throw new Exception(BaseSdk.decode(new byte[]{}, 192) + apkfile);
        }
    }

    /**
     * Check if the bytes in the input is the replacement tag.
     *
     * @param bytes the byte array to be compared
     * @return true if the byte array equals to the tag. False otherwise
     */
    private static boolean isMagic(byte[] bytes) {
        if (bytes.length != 6) {
            return false;
        } else {
            for (int i = 0; i < 6; i++) {
                if (bytes[i] != ChannelMagic.MAGIC[i]) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Convert a HEX string to byte array.
     *
     * @param str HEX string
     * @return converted byte array
     */
    public static byte[] hexToBytes(String str) {
        int len = str.length();
        if (len % 2 == 1) {
            return null;
        }

        byte[] bytes = new byte[len / 2];
        for (int i = 0; i != bytes.length; i++) {
            int pos = i << 1;
            bytes[i] = (byte) Integer.parseInt(str.substring(pos, pos + 2), 16);
        }
        return bytes;
    }

    /**
     * Remove channel information from the APK file.
     *
     * @param apkfile APK file
     * @return TRUE if successful. Other exception is thrown.
     * @throws Exception If errors occur, an exception is thrown
     */
    public static boolean stripChannel(File apkfile) throws Exception {
        if (apkfile == null || !apkfile.exists() || !apkfile.isFile()) {
            throw new Exception(StringDecoder2.decode(new byte[]{}, 170) + apkfile);
        }
        readChannel(apkfile);

        /* REMOVE CHANNEL INFO */
        RandomAccessFile apkAccess = null;
        try {
            apkAccess = new RandomAccessFile(apkfile, BaseSdk.decode(new byte[]{}, 162));
            long fileLen = apkAccess.length();

            byte[] magic = new byte[6];
            apkAccess.seek(fileLen - 6);
            apkAccess.readFully(magic);

            if (!isMagic(magic)) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 226));
            }

            /* GET BIN LENGTH */
            apkAccess.seek(fileLen - 6 - 2);
            short binLength = readLittleEndianShort(apkAccess);
            if (binLength <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 78));
            }

            /* SET NEW LENGTH */
            EocdLocation eocd = ByteBufferUtils.findEocd(apkAccess);
            apkAccess.seek((Long) eocd.second() + 20);
            writeLittleEndianShort(ZipUtils.readCommentLength((ByteBuffer) eocd.first(), 20) - binLength - 8, apkAccess);
            apkAccess.setLength(apkfile.length() - (binLength + 6 + 2));

        } finally {
            if (apkAccess != null) {
                apkAccess.close();
            }
        }

        return true;
    }

    public static boolean isValidJar(File file) {
        try {
            JarFile jarFile = new JarFile(file);
            JarEntry signer = jarFile.getJarEntry(BaseSdk.decode(new byte[]{}, 195));
            Enumeration entries = jarFile.entries();
            JarEntry currentEntry = null;

            while (entries.hasMoreElements()) {
                JarEntry entry = (JarEntry) entries.nextElement();
                if (entry.getName().matches(StringDecoder2.decode(new byte[]{}, 247))) {
                    currentEntry = jarFile.getJarEntry(entry.getName());
                    break;
                }
            }

            if (signer != null && currentEntry != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Check if the APK file has channel information.
     *
     * @param file the APK file
     * @return return TRUE means the APK file HAS channel information, otherwise return FALSE.
     * @throws IOException the input file does not exist or cannot be accessed.
     */
    private static boolean hasChannelMagic(File file) throws IOException {
        byte[] magic;
        RandomAccessFile apkAccess = null;
        try {
            apkAccess = new RandomAccessFile(file, BaseSdk.decode(new byte[]{}, 97));
            long fileLen = apkAccess.length();
            magic = new byte[6];
            apkAccess.seek(fileLen - 6);
            apkAccess.readFully(magic);
        } finally {
            if (apkAccess != null) {
                apkAccess.close();
            }
        }

        return isMagic(magic);
    }

    @Override
    public String toString() {
        return BaseSdk.decode(new byte[]{}, 45) + header + StringDecoder2.decode(new byte[]{}, 142) + comment +
                BaseSdk.decode(new byte[]{}, 0) + extra + BaseSdk.decode(new byte[]{}, 28) + footer;
    }

}
