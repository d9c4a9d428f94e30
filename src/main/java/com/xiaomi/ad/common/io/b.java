/*
 * Reads a whole stream into a byte array, turns bytes into lowercase hex, and closes a Closeable
 * while ignoring errors; the reader relies on that quiet close for both of its streams.
 */
package com.xiaomi.ad.common.io;

import protect.runtime.core.text.decode.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

/**
 * <p>
 * IO操作工具类
 */
public final class b {

    /**
     * 读取字节流(会把字节流的读写都关闭)
     *
     * @param in 输入流
     * @return 字节数组
     */
    public static byte[] a(InputStream in) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int read;
        byte[] buffer = new byte[8192];
        try {
            // Stops at the first read returning 0 or -1; on an exception the method returns null,
            // and the input stream is closed either way.
            while ((read = in.read(buffer, 0, buffer.length)) > 0) {
                baos.write(buffer, 0, read);
            }
            return baos.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            a((Closeable) in);
            a(baos);
        }
        return null;
    }


    public static String a(byte buf[]) {
        if (null == buf) {
            return "";
        }
        StringBuilder strbuf = new StringBuilder();
        for (byte b : buf) {
            // Masking keeps negative bytes in 0..255, so byte -1 gives ff; byte 10 gives a single
            // digit, which is padded on the left with a decoded string until it is two characters
            // long.
            String ldata = Integer.toHexString(b & 0XFF);
            while (ldata.length() < 2) {
                ldata = StringDecoder2.decode(new byte[]{47}, 31) + ldata;
            }
            strbuf.append(ldata);
        }
        return strbuf.toString();
    }

    /**
     * 关闭Closeable对象
     *
     * @param closeable Closeable对象
     */
    public static void a(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // no-op
        }
    }
}
