/*
 * An IOException subtype, so methods declaring IOException may throw it without naming it.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.io.IOException;

public class ZipFormatException extends IOException {
    public ZipFormatException(String message) {
        super(message);
    }
}
