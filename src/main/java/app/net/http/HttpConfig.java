/*
 * Holds HTTP client settings and renders them in toString: three timeouts, which HttpClientManager
 * applies in seconds and which are 60 each by default, and a header map that keeps insertion
 * order.
 */
package app.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

import app.text.BaseSdk;
import app.text.StringDecoder2;

public class HttpConfig {
    public int connectTimeout = 60;

    public int readTimeout = 60;

    public int writeTimeout = 60;

    public Map<String, String> headers = new LinkedHashMap<String, String>();

    @Override
    public String toString() {
        return BaseSdk.decode(new byte[]{}, 37) + connectTimeout
                +BaseSdk.decode(new byte[]{}, 122) + headers
                +StringDecoder2.decode(new byte[]{}, 228) + readTimeout
                +StringDecoder2.decode(new byte[]{}, 71) + writeTimeout
                +"}";
    }
}
