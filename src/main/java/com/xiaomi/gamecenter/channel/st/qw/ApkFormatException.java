/*
 * Checked exception that carries only a message; it does not extend IOException.
 */
package com.xiaomi.gamecenter.channel.st.qw;

public class ApkFormatException extends Exception {
    public ApkFormatException(String message) {
        super(message);
    }
}
