/*
 * Thin facade over the shared HttpClientManager: GET calls and text posts are passed to it, and
 * its HttpResponse is returned.
 */
package app.net.http;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

import app.text.BaseSdk;
import app.text.StringDecoder2;

public class ApiClient {
    public ApiClient() {
        HttpConfig config = new HttpConfig();
        init();
    }

    public final void init() {
        // Its only effect is to create the shared manager if it does not exist yet.
        HttpClientManager manager = HttpClientManager.getInstance();
    }

    public HttpResponse getString(String url) {
        return this.getString(url, null);
    }
    public HttpResponse getString(String url, Map<String, String> params) {
        try {
            return  HttpClientManager.getInstance().getString(url, params);
        } catch (Exception e) {

        }
        // Any exception from the manager yields a default HttpResponse: code 500, empty message
        // and empty body.
        return new HttpResponse();
    }
    public HttpResponse postText(String url, String content) {

        return this.post(url, RequestBody.create(MediaType.parse(BaseSdk.decode(new byte[]{}, 156)), content));
    }

    public final HttpResponse post(String url, RequestBody body) {
        // Logs the URL and the body's toString before forwarding to postBody, which logs the
        // request again.
        String s = StringDecoder2.decode(new byte[]{}, 126)
                + url
                + BaseSdk.decode(new byte[]{}, 74)
                + body.toString();
        Log.i(StringDecoder2.decode(new byte[]{}, 242), s);
        return HttpClientManager.getInstance().postBody(url, body);
    }
    public interface Callback {
        void onResponse(HttpResponse response);
    }
}
