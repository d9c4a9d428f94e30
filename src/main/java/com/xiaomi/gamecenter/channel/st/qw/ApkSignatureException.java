/*
 * Checked exception with a message only, apart from IOException, so callers must catch or declare
 * it.
 */
package com.xiaomi.gamecenter.channel.st.qw;

public class ApkSignatureException extends Exception {
    public ApkSignatureException(String message) {
        super(message);
    }
}
