// Stand-in for the ad SDK's HTTP request description, under the SDK's short member names: a(url) makes
// one (GET); a(Method) sets the method; b(name, value) adds a header, a(name, value) a form field of the
// body; a()/e() give the address, b() the headers, c() the method's name, d() the method, f() the body.
package com.miui.zeus.mimo.sdk.server.http;

import app.ad.api.HttpHeader;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
    public enum Method { GET, POST }

    private final String url;
    private Method method = Method.GET;
    private final List<HttpHeader> headers = new ArrayList<>();
    private final List<HttpHeader> params = new ArrayList<>();

    private HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    public void a(Method method) {
        this.method = method;
    }

    public void a(String name, String value) {
        if (name != null && value != null) {
            params.add(new HttpHeader(name, value));
        }
    }

    public void b(String name, String value) {
        if (name != null && value != null) {
            headers.add(new HttpHeader(name, value));
        }
    }

    public String a() {
        return url;
    }

    public List<HttpHeader> b() {
        return headers;
    }

    public String c() {
        return method.name();
    }

    public Method d() {
        return method;
    }

    public String e() {
        return url;
    }

    public List<HttpHeader> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " headers=" + headers + " params=" + params;
    }
}
