// Stand-in for the game SDK's account kinds.
package com.xiaomi.gamecenter.sdk.utils;

public enum AccountType {
    GUEST, PLATFORM
}
