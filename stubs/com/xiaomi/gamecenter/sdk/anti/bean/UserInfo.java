// Stand-in for the anti-addiction SDK's verified player.
package com.xiaomi.gamecenter.sdk.anti.bean;

public class UserInfo {
    private final String uid;
    private final String idCard;
    private final String realName;
    private String pidAuthToken;
    private boolean adult;

    public UserInfo(String uid, String idCard, String realName) {
        this.uid = uid;
        this.idCard = idCard;
        this.realName = realName;
    }

    public void setPidAuthToken(String token) {
        this.pidAuthToken = token;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isAdult() {
        return adult;
    }
}
