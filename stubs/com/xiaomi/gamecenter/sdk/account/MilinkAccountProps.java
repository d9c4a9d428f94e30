// Stand-in for the long-link account properties the float menu shows.
package com.xiaomi.gamecenter.sdk.account;

public class MilinkAccountProps {
    public String nickname;
}
