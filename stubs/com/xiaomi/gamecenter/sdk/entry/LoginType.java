// Stand-in for the game SDK's sign-in kinds.
package com.xiaomi.gamecenter.sdk.entry;

public enum LoginType {
    AUTO, MANUAL
}
