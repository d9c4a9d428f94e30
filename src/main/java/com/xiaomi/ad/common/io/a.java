/*
 * Writes bytes or strings to a file and reads a file back into a String, closing streams through
 * b.a and logging or printing failures instead of throwing.
 */
package com.xiaomi.ad.common.io;

import app.sdk.core.util.log.Logger2;

import protect.runtime.core.text.decode.BaseSdk;
import protect.runtime.core.text.decode.StringDecoder2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 提供读写文件（字节流形式）的工具方法
 */
public final class a {


    /**
     * 写入字节到文件中
     *
     * @param file 待存储的文件
     * @return 是否写入成功
     */
    public static boolean a(byte[] bytes, File file) {
        // Null input opens nothing, so any existing file is left untouched.
        if (bytes == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();

            return true;

        } catch (Exception e) {
            Logger2.e(BaseSdk.decode(new byte[0], 131), StringDecoder2.decode(new byte[0], 27), e);
            // Deletes the partly written or truncated file so a failed write leaves no partial
            // content.
            if (file.exists()) {
                file.delete();
            }
        } finally {
            b.a(fos);
        }
        return false;
    }

    public static boolean a(String content, File file) {
        if (content == null) {
            return false;
        }
        // A decoded suffix is appended, and the bytes use the platform default charset.
        content += BaseSdk.decode(new byte[0], 132);
        return a(content.getBytes(), file);
    }


    public static String a(File file) {
        if (file == null) {
            return null;
        }
        FileInputStream fis = null;
        String content = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read call; content stays
            // null if opening or reading throws.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            content = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            b.a((Closeable) fis);
        }

        return content;
    }
}
