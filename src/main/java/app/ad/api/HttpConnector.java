/*
 * Sends a request described by HttpRequest over HttpURLConnection and wraps the outcome in an
 * HttpResponse. doExecute calls openConnection, which copies headers, sets the method and
 * timeouts, writes the form body through writeBody for POST and connects. It follows one 301 or
 * 302 hop, returns without a body on non-200, and otherwise hands back the stream, gunzipped when
 * the encoding matches. Loading the class also replaces the process-wide default HTTPS socket
 * factory with one that narrows the enabled TLS protocols.
 */
package app.ad.api;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ad.util2.AdLogger;
import app.ad.util2.TimeUtils;
import app.runtime.io.IoUtils;

import decoder.strings.AltStringDecoder;
import decoder.strings.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpConnector implements HttpExecutor {

    /**
     * Used by execute; three times the shared base timeout, applied to both connecting and
     * reading.
     */
    public static final int DEFAULT_TIMEOUT_MS = TimeUtils.BASE_TIMEOUT * 3;

    //连接
    public final HttpURLConnection openConnection(String url, HttpRequest request, int timeout) throws Exception {
        URL urlObj = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) urlObj.openConnection();

        //请求头
        List<HttpHeader> head = request.b();
        if (head != null) {
            for (HttpHeader header : head) {
                urlConnection.setRequestProperty(header.getName(), header.getValue());
            }
        }

        //请求方式
        urlConnection.setRequestMethod(request.d() == HttpRequest.Method.GET ? StringDecoder.decode(new byte[]{}, 203) : StringDecoder.decode(new byte[]{}, 147));

        //超时
        urlConnection.setConnectTimeout(timeout);
        urlConnection.setReadTimeout(timeout);

        if (request.d() == HttpRequest.Method.POST) {
            // The body is written here, before the response is requested, because
            // HttpURLConnection accepts no output once the response has been read.
            writeBody(urlConnection, request);
        }

        //连接
        urlConnection.connect();

        return urlConnection;
    }

    //添加请求体
    public final void writeBody(HttpURLConnection urlConnection, HttpRequest request) {
        // Body pairs come from request.f() and are sent form-encoded; any failure is swallowed, so
        // the request still proceeds without a complete body.
        OutputStreamWriter writer = null;
        try {
            // Set even when the pair list is empty, in which case nothing is written and the
            // request goes out with no body.
            urlConnection.setDoOutput(true);
            //请求体
            List<HttpHeader> head = request.f();
            if (head != null && head.size() > 0) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < head.size(); i++) {
                    HttpHeader header = head.get(i);
                    // Pairs that are null or have an empty name or value are skipped rather than
                    // sent empty.
                    if (header != null && !TextUtils.isEmpty(header.getName()) && !TextUtils.isEmpty(header.getValue())) {
                        // Name and value are each URL-encoded with a decoded charset name, with
                        // one decoded separator between them and another after the pair.
                        body.append(URLEncoder.encode(header.getName(), StringDecoder.decode(new byte[]{}, 164)));
                        body.append(StringDecoder.decode(new byte[]{}, 147));
                        body.append(URLEncoder.encode(header.getValue(), AltStringDecoder.decode(new byte[]{}, 21)));
                        body.append(StringDecoder.decode(new byte[]{}, 229));
                    }
                }
                if (body.length() > 0) {
                    // Removes the last character, taken from the separator appended after the
                    // final kept pair; with pairs a/1 and b/2 the one between the pairs stays.
                    body = body.deleteCharAt(body.length() - 1);
                }
                writer = new OutputStreamWriter(urlConnection.getOutputStream());
                writer.write(body.toString());
                writer.flush();
            }
        } catch (Exception e) {
            //写入失败时忽略
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    static {
        // Runs once at class load and changes the default factory for every later HTTPS connection
        // in the process, not only this class's.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate;

                {
                    // A failure here propagates out of the anonymous constructor to the catch
                    // blocks below, leaving the platform default factory in place.
                    SSLContext context = SSLContext.getInstance(AltStringDecoder.decode(new byte[]{}, 70));
                    context.init(null, null, null);
                    delegate = context.getSocketFactory();
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
                    return clearEnabledProtocols(delegate.createSocket(socket, host, port, autoClose));
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    return clearEnabledProtocols(delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress inetAddress, int localPort) throws IOException, UnknownHostException {
                    return clearEnabledProtocols(delegate.createSocket(host, port, inetAddress, localPort));
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    return clearEnabledProtocols(delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress inetAddress, int localPort) throws IOException {
                    return clearEnabledProtocols(delegate.createSocket(address, port, inetAddress, localPort));
                }

                public final Socket clearEnabledProtocols(Socket socket) {
                    if (socket != null && (socket instanceof SSLSocket)) {
                        List<String> protocols = new ArrayList<>();
                        for (String protocol : ((SSLSocket) socket).getSupportedProtocols()) {
                            // Keeps only names starting with TLSv1. other than TLSv1.1; for
                            // supported SSLv3, TLSv1, TLSv1.1, TLSv1.2 the enabled set becomes
                            // TLSv1.2 alone, because plain TLSv1 has no dot.
                            if (protocol.startsWith("TLSv1.") && !protocol.equals("TLSv1.1")) {
                                protocols.add(protocol);
                            }
                        }
                        ((SSLSocket) socket).setEnabledProtocols(protocols.toArray(new String[0]));
                    }
                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            // Only printed; the class still loads and HTTPS keeps the unchanged default factory.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpResponse execute(HttpRequest request) {
        return doExecute(request, DEFAULT_TIMEOUT_MS);
    }

    public HttpResponse doExecute(HttpRequest request, int timeout) {
        try {
            //请求地址
            String url = request.a();
            HttpURLConnection urlConnection = openConnection(url, request, timeout);
            int responseCode = urlConnection.getResponseCode();
            String responseMessage = urlConnection.getResponseMessage();
            // Only one redirect hop is followed: if the new URL answers 301 or 302 again, that
            // code is treated as a plain non-200 result.
            if (responseCode == 301 || responseCode == 302) {
                // The target URL comes from a response header named by a decoded string; the first
                // connection is closed before reopening with the same request.
                String redirectUrl = urlConnection.getHeaderField(StringDecoder.decode(new byte[]{}, 228));
                urlConnection.disconnect();
                AdLogger.info(AltStringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 117) + responseCode + StringDecoder.decode(new byte[]{}, 16) +
                        responseMessage + AltStringDecoder.decode(new byte[]{}, 122) + redirectUrl + StringDecoder.decode(new byte[]{}, 203));
                urlConnection = openConnection(redirectUrl, request, timeout);
                responseCode = urlConnection.getResponseCode();
                responseMessage = urlConnection.getResponseMessage();
            }
            if (TextUtils.isEmpty(responseMessage)) {
                AdLogger.info(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 22) + responseCode);
            } else {
                AdLogger.info(AltStringDecoder.decode(new byte[]{}, 43), AltStringDecoder.decode(new byte[]{}, 16) + responseCode + AltStringDecoder.decode(new byte[]{}, 74) + responseMessage);
            }
            //非200时不读取响应体
            if (responseCode != 200) {
                // Non-200 responses, including a second redirect, come back with a null body, so
                // callers must check isSuccess before reading.
                return new HttpResponse(responseCode, responseMessage, 0L, null);
            }
            InputStream inputStream = urlConnection.getInputStream();
            // When the lower-cased content encoding contains the decoded token, the body is
            // wrapped in GZIPInputStream.
            if (!TextUtils.isEmpty(urlConnection.getContentEncoding())) {
                String encoding = urlConnection.getContentEncoding().toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(encoding) && encoding.indexOf(AltStringDecoder.decode(new byte[]{}, 125)) >= 0) {
                    inputStream = new GZIPInputStream(urlConnection.getInputStream());
                }
            }
            // The content length is passed but HttpResponse does not keep it; the stream is handed
            // to the caller to read and close.
            return new HttpResponse(responseCode, responseMessage, urlConnection.getContentLength(), inputStream);
        } catch (Exception e) {
            // Any exception, from a bad URL to a timeout, is logged and turned into null rather
            // than a response, so callers must null-check.
            AdLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 37), AltStringDecoder.decode(new byte[]{}, 111), e);
            return null;
        }
    }
}
