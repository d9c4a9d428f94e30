/*
 * Holds the latest float-menu data and sign-in objects in one process-wide instance. Each setter
 * replaces its field outright, null included, and this class declares no getters to read them
 * back.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;

/** What the float menu shows about the player: the init's float data and the sign-in. */
public final class FloatUserInfoManager {
    /**
     * Built eagerly when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final FloatUserInfoManager INSTANCE = new FloatUserInfoManager();
    /**
     * volatile so a value set on one thread is seen by readers on another; when two threads set
     * the same field, the last write wins.
     */
    private volatile String floatInfo;
    private volatile LoginResult loginResult;
    private volatile MilinkAccountProps accountProps;
    private volatile UserLevelAndVipInfo levelAndVipInfo;

    private FloatUserInfoManager() {
    }

    public static FloatUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void saveInfo(String info) {
        floatInfo = info;
    }

    public void setLoginResult(LoginResult result) {
        loginResult = result;
    }

    public void setMilinkAccountProps(MilinkAccountProps props) {
        accountProps = props;
    }

    public void setUserLevelAndVipInfo(UserLevelAndVipInfo info) {
        levelAndVipInfo = info;
    }
}
