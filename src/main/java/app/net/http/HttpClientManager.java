/*
 * Wraps one OkHttpClient in a lazily created shared manager and turns its calls into HttpResponse
 * objects. The synchronous GET and POST methods build a Request, run it on the calling thread and
 * copy the status, message and body, as text or bytes, into a fresh HttpResponse. requestAsync
 * instead queues the call and hands the filled response to an ApiClient.Callback. buildUrl adds
 * the query parameters for every GET path. Errors are caught, so callers receive a response with
 * HttpResponse defaults rather than an exception.
 */
package app.net.http;

import android.content.Context;

import app.sdk.core.util.log.Logger2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.text.BaseSdk;
import app.text.StringDecoder2;

public class HttpClientManager {
    public static HttpClientManager instance = null;
    /**
     * Guards the first creation in getInstance, together with the second null check.
     */
    public static ReentrantLock lock = new ReentrantLock();
    public OkHttpClient client;
    public HttpConfig config;
    public static String TAG = "HttpClientManager";
    /**
     * Reported as the status code to async callbacks when a call fails.
     */
    public static int version = -1;
    public HttpClientManager() {
        this(null, new HttpConfig());
    }

    public HttpClientManager(Context context, HttpConfig config) {
        try{
            this.config = config;
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Timeouts come from the config in seconds; with HttpConfig defaults each one is 60.
            clientBuilder.connectTimeout(config.connectTimeout , TimeUnit.SECONDS);
            clientBuilder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            // NO_PROXY makes every request connect directly, ignoring system proxy settings.
            clientBuilder.proxy(Proxy.NO_PROXY);
            this.client = clientBuilder.build();
        }catch (Exception e){
        }
    }

    public static HttpClientManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating a manager.
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public final String buildUrl(String url, Map<String, String> params) {
        // A null map returns the URL unchanged; an empty map does too, because the loop never
        // runs.
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only the first entry, and only when the URL lacks the tested marker, gets the
            // leading separator. Every other entry gets the joining separator. Keys and values are
            // appended as given, with no encoding.
            if (first && !url.contains(BaseSdk.decode(new byte[]{}, 8))) {
                sb.append(BaseSdk.decode(new byte[]{}, 178));
                sb.append(entry.getKey());
                sb.append(StringDecoder2.decode(new byte[]{}, 199));
                sb.append(entry.getValue());
                first = false;
            } else {
                sb.append(BaseSdk.decode(new byte[]{}, 139));
                sb.append(entry.getKey());
                sb.append(StringDecoder2.decode(new byte[]{}, 58));
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }
    public  HttpResponse getString(String url) {
        return this.getString(url, null);
    }

    public  HttpResponse getString(String url, Map<String, String> params) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(buildUrl(url, params));
        requestBuilder.get();
        Request request = requestBuilder.build();
        HttpResponse result = new HttpResponse();
        try {
            // execute blocks the calling thread until a response arrives or a timeout fires.
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // Reads the whole body into memory. On an exception the result keeps only the fields
            // already set, so code stays 500 if nothing was copied.
            result.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public  HttpResponse getBytes( String url) {
       return this.getBytes(url,null);
    }

    public  HttpResponse getBytes(String url, Map<String, String> params) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(buildUrl(url, params));
        requestBuilder.get();
        Request request = requestBuilder.build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // Raw bytes go into data, and body keeps its empty default.
            result.setData(response.body().bytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public  HttpResponse postBody(String url, RequestBody body) {
        // Logs the body's toString, not its content.
        Logger2.info(TAG, BaseSdk.decode(new byte[]{}, 173) + url + StringDecoder2.decode(new byte[]{}, 192) + body.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }
        return result;
    }


    public  HttpResponse postText(String url, String content) {
        return this.postBody(url, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 62)), content));
    }

    public  HttpResponse postBytes(String url, byte[] bytes) {
        return this.postBody(url, RequestBody.create(MediaType.parse(BaseSdk.decode(new byte[]{}, 182)), bytes));
    }
    public   void requestAsync(String url, Map<String, String> params,final ApiClient.Callback callback,String tag) {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(buildUrl(url, params));
            // The tag is stored on the Request, where its tag() accessor returns it.
            requestBuilder.tag(tag);
            requestBuilder.get();
            final Request request = requestBuilder.build();
            // One result object per request, filled by whichever of the two callbacks OkHttp
            // invokes.
            final HttpResponse result = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public  void onResponse(Call call, Response response) throws IOException {
                    Logger2.info(getTag(), StringDecoder2.decode(new byte[]{}, 176) + response.toString());
                    // Without a callback the response is only logged, and its body is never read.
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        callback.onResponse(result);
                    }
                }

                @Override
                public  void onFailure(Call call, IOException e) {
                    Logger2.info(getTag(), BaseSdk.decode(new byte[]{}, 99) + e.toString());
                    if (callback != null) {
                        // A failure shows as code -1 (version) with the exception's message.
                        result.setCode(version);
                        result.setMessage(e.getMessage());
                        callback.onResponse(result);
                    }
                }
            });
        } catch (Exception e) {
            // Catches errors raised while building the request, such as an invalid URL; the
            // callback is then never invoked.
            e.printStackTrace();
        }
    }


    public static String getTag() {
        return TAG;
    }
}
