/*
 * Reads the channel tag from the installed base APK, whose path is sourceDir; any exception, from
 * I/O or from the format, becomes an empty string.
 */
package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

import com.xiaomi.gamecenter.channel.st.ChannelSigner;

import java.io.File;

public final class ChannelUtil {
    /** The channel tag in the ZIP comment of the app's own APK; "" when it has none or it can't be read. */
    public static String readChannelId(Context context) {
        try {
            return ChannelSigner.readChannel(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return "";
        }
    }
}
