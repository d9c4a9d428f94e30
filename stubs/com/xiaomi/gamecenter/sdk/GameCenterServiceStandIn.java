// Stand-in for the game-centre service app behind IGameCenterSDK. It accepts the link, signs in a guest
// account of its own, and answers every payment unpaid; only a test's own call (setPaid) makes it paid.
// It counts the payments asked of it.
package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class GameCenterServiceStandIn extends IGameCenterSDK.Stub {
    public static final int UNPAID = -18003;
    private int connectAnswer;
    private int loginAnswer;
    private boolean paid;
    private MiAccountInfo guest;
    public IBinder callback;
    public Boolean antiDisabled;
    public volatile int payments;

    /** What ConnServiceNew answers: 0 accepts the link, 2 rejects it, anything else fails. */
    public void setConnectAnswer(int code) {
        connectAnswer = code;
    }

    /** The error code the next sign-ins answer with (0 signs the guest in). */
    public void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** For tests only: the payments that follow are paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public int ConnServiceNew(MiAppEntry appEntry, String callerInfo) {
        return appEntry == null ? 1 : connectAnswer;
    }

    @Override
    public void registCallback(IBinder callback, String callerInfo) {
        this.callback = callback;
    }

    @Override
    public ErrorInfo getLastConnectError(String appId) {
        return null;
    }

    @Override
    public synchronized LoginResult miLogin(String sdkVersion, String account, Bundle extras) {
        if (loginAnswer != 0) {
            return new LoginResult(loginAnswer, null);
        }
        if (guest == null) {
            guest = new MiAccountInfo(String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE),
                    UUID.randomUUID().toString());
        }
        return new LoginResult(0, guest);
    }

    @Override
    public int miUniPay(MiBuyInfo buyInfo, String sdkVersion, Bundle extras) {
        payments++;
        return paid ? 0 : UNPAID;
    }

    @Override
    public void disableAnti(String packageName, boolean disable) {
        antiDisabled = disable;
    }

    @Override
    public void disableHeartBeatReport(String packageName, boolean disable) {
    }
}
