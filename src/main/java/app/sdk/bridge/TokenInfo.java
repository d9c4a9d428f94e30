/*
 * Plain holder for a token string and its expiry time, with no validation; expireTime stays 0
 * until it is set.
 */
package app.sdk.bridge;

public class TokenInfo {
    public String token;

    public long expireTime;

    public TokenInfo(){
    }

    public void setExpireTime(long expireTime){
        this.expireTime = expireTime;

    }

    public void setToken(String token){

        this.token = token;
    }

    public String getToken(){
        return token;
    }

    public long getExpireTime(){
        return expireTime;
    }
}
