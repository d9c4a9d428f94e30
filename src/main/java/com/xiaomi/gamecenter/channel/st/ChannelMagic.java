/*
 * With the six magic bytes last, the tag length sits eight to seven bytes from the comment's end.
 */
package com.xiaomi.gamecenter.channel.st;

/** The six bytes that end a ZIP comment carrying a channel tag: [tag][tag length, LE16][MAGIC]. */
public final class ChannelMagic {
    public static final byte[] MAGIC = {'G', 'C', 'C', 'H', 'N', 'L'};
}
