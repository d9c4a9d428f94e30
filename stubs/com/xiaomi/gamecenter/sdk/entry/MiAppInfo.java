// Stand-in for the game SDK's app settings (app id and key the game registers with) and the signed-in account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    public static int sServiceVerCode;
    private String appId;
    private String appKey;
    private MiAccountInfo account;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }
}
