package app.net.http;

import app.sdk.core.util.log.Logger2;

import iiIiiI1i.I111I1I;
import iiIiiI1i.i11111ii;
import iiIiiI1i.i1111Iii;
import iiIiiI1i.iI1IIiii_2;
import iiIiiI1i.iIi11iii;
import iiIiiI1i.iIii11II;
import iiIiiI1i.iIiii1i_2;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.text.BaseSdk;
import app.text.StringDecoder2;

public class HttpClientManager {
    public static HttpClientManager instance = null;
    public static ReentrantLock lock = new ReentrantLock();
    public iIi11iii client;
    public HttpConfig config;
    public static String TAG = "HttpClientManager";
    public static int version = -1;
    public HttpClientManager() {
        try{
            this.config = new HttpConfig();
            iIi11iii.iiiIII11_2 clientBuilder = new iIi11iii.iiiIII11_2();
            clientBuilder.iiiIII11(config.connectTimeout , TimeUnit.SECONDS);
            clientBuilder.iI1Iiiii(config.readTimeout, TimeUnit.SECONDS);
            clientBuilder.iiIiiI1i(config.writeTimeout, TimeUnit.SECONDS);
            clientBuilder.iIII11i1(Proxy.NO_PROXY);
            this.client = clientBuilder.iiIIii1I();
        }catch (Exception e){
        }
    }

    public static HttpClientManager getInstance() {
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
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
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
        i11111ii.iiiIII11_2 requestBuilder = new i11111ii.iiiIII11_2();
        requestBuilder.i1I1i11I(buildUrl(url, params));
        requestBuilder.iI1Iiiii();
        i11111ii request = requestBuilder.iIII11i1();
        HttpResponse result = new HttpResponse();
        try {
            I111I1I response = client.IiiI1Ii(request).ii11ii11();
            result.setCode(response.ii1i11());
            result.setMessage(response.iiII1I1i());
            result.setBody(response.iII1II1().iIII1iI1());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public  HttpResponse getBytes( String url) {
       return this.getBytes(url,null);
    }

    public  HttpResponse getBytes(String url, Map<String, String> params) {
        i11111ii.iiiIII11_2 requestBuilder = new i11111ii.iiiIII11_2();
        requestBuilder.i1I1i11I(buildUrl(url, params));
        requestBuilder.iI1Iiiii();
        i11111ii request = requestBuilder.iIII11i1();
        HttpResponse result = new HttpResponse();
        try {
            I111I1I response = client.IiiI1Ii(request).ii11ii11();
            result.setCode(response.ii1i11());
            result.setMessage(response.iiII1I1i());
            result.setData(response.iII1II1().iIIIi1iI());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public  HttpResponse postBody(String url, iIii11II body) {
        Logger2.info(TAG, BaseSdk.decode(new byte[]{}, 173) + url + StringDecoder2.decode(new byte[]{}, 192) + body.toString());
        i11111ii.iiiIII11_2 requestBuilder = new i11111ii.iiiIII11_2();
        requestBuilder.i1I1i11I(url);
        requestBuilder.iiI11ii(body);
        i11111ii request = requestBuilder.iIII11i1();
        HttpResponse result = new HttpResponse();
        try {
            I111I1I response = client.IiiI1Ii(request).ii11ii11();
            result.setCode(response.ii1i11());
            result.setMessage(response.iiII1I1i());
            result.setBody(response.iII1II1().iIII1iI1());
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }
        return result;
    }


    public  HttpResponse postText(String url, String content) {
        return this.postBody(url, iIii11II.ii11ii11(i1111Iii.ii11ii11(StringDecoder2.decode(new byte[]{}, 62)), content));
    }

    public  HttpResponse postBytes(String url, byte[] bytes) {
        return this.postBody(url, iIii11II.i1iI1iIi(i1111Iii.ii11ii11(BaseSdk.decode(new byte[]{}, 182)), bytes));
    }
    public   void requestAsync(String url, Map<String, String> params,final ApiClient.Callback callback,String tag) {
        try {
            i11111ii.iiiIII11_2 requestBuilder = new i11111ii.iiiIII11_2();
            requestBuilder.i1I1i11I(buildUrl(url, params));
            requestBuilder.IiiIii(tag);
            requestBuilder.iI1Iiiii();
            final i11111ii request = requestBuilder.iIII11i1();
            final HttpResponse result = new HttpResponse();
            client.IiiI1Ii(request).iiIIii1I(new iI1IIiii_2() {
                @Override
                public  void iiIIii1I(iIiii1i_2 call, I111I1I response) throws IOException {
                    Logger2.info(getTag(), StringDecoder2.decode(new byte[]{}, 176) + response.toString());
                    if (callback != null) {
                        result.setCode(response.ii1i11());
                        result.setMessage(response.iiII1I1i());
                        result.setBody(response.iII1II1().iIII1iI1());
                        callback.onResponse(result);
                    }
                }

                @Override
                public  void iiiIII11(iIiii1i_2 call, IOException e) {
                    Logger2.info(getTag(), BaseSdk.decode(new byte[]{}, 99) + e.toString());
                    if (callback != null) {
                        result.setCode(version);
                        result.setMessage(e.getMessage());
                        callback.onResponse(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getTag() {
        return TAG;
    }
}
