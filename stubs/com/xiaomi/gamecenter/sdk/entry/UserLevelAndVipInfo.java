// Stand-in for the player's level and VIP data that the float menu shows.
package com.xiaomi.gamecenter.sdk.entry;

public class UserLevelAndVipInfo {
    public int level;
    public int vipLevel;
}
