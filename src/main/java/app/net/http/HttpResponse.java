/*
 * Mutable result of one HTTP exchange, filled by HttpClientManager and read by callers; its
 * defaults describe a call that never completed.
 */
package app.net.http;

import app.text.BaseSdk;
import app.text.StringDecoder2;

public class HttpResponse {
    /**
     * Stays 500 unless a response status is copied in, so a local failure also reads as 500.
     */
    public int code = 500;
    public String message = "";
    public String body = "";
    /**
     * Filled by getBytes; text calls leave it null.
     */
    public byte[] data;
    /**
     * The manager never sets it, so toString always shows 0 for it.
     */
    public long elapsedMillis = 0L;

    public void setMessage(String message) {
        this.message = message;
    }

    public byte[] getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 142) + body + '\'' +
                BaseSdk.decode(new byte[]{}, 79) + code +
                StringDecoder2.decode(new byte[]{}, 48) + elapsedMillis +
                BaseSdk.decode(new byte[]{}, 60) + message + '\'' +
                '}';
    }
}
