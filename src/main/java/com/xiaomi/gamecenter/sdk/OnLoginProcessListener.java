/*
 * A single callback through which the sign-in flow hands the game its result code and the account.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/** The game's sign-in answer: a code (0 signed in) and the account. */
public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo account);
}
