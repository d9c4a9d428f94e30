// Stand-in for the third-party ad SDK's charset name.
package com.qq.e.comm.plugin.encoding;

public final class CharsetConstants {
    public static final String DEFAULT_CHARSET = "UTF-8";

    private CharsetConstants() {
    }
}
