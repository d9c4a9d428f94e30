// Stand-in for the game SDK's account store: it knows the kind of no account, so it answers null.
package com.xiaomi.gamecenter.sdk.utils;

public final class PackgeInfoHelper {
    private static final PackgeInfoHelper INSTANCE = new PackgeInfoHelper();

    private PackgeInfoHelper() {
    }

    public static PackgeInfoHelper getInstance() {
        return INSTANCE;
    }

    public AccountType getAccountType(String uid) {
        return null;
    }
}
