/*
 * Sends HTTP requests to remote servers with HttpURLConnection and returns each response body as a
 * String. postBytes posts a raw byte array with a fixed set of headers, including a credential, a
 * timestamp, environment info and the app id. The get and post overloads all end in the private
 * four-argument request: it builds a URL-encoded query from the map, optionally adds a signature
 * from sign, and either appends the query to the URL or writes it as a form body. followRedirects
 * probes a URL by following its 3xx responses by hand and reports whether it answered without a
 * 5xx. The class keeps no state between calls: each call opens its own connection and releases it
 * in a finally block.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.config.DigestUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.runtime.strings.codec.text.AltStringDecoder;
import obfuscation.runtime.strings.codec.text.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpRequester {
    /**
     * Log tag for every message this class writes; unlike the other constants it is not final.
     */
    private static String TAG = AltStringDecoder.decode(new byte[]{}, 92);

    private static final String RESERVED_VALUE_ONE =
            StringDecoder.decode(new byte[]{}, 203);
    private static final String RESERVED_VALUE_TWO =
            AltStringDecoder.decode(new byte[]{}, 170);
    private static final String RESERVED_VALUE_THREE =
            StringDecoder.decode(new byte[]{}, 221);
    private static final String RESERVED_VALUE_FOUR =
            StringDecoder.decode(new byte[]{}, 85);
    private static final String RESERVED_VALUE_FIVE =
            StringDecoder.decode(new byte[]{}, 241);
    private static final String RESERVED_VALUE_SIX =
            AltStringDecoder.decode(new byte[]{}, 129);

    /**
     * Number of redirect hops followRedirects takes before it stops and reports success.
     */
    private static final int MAX_REDIRECTS = 3;

    public static final String SHARED_VALUE_ONE =
            AltStringDecoder.decode(new byte[]{}, 34);
    public static final String SHARED_VALUE_TWO =
            StringDecoder.decode(new byte[]{}, 41);
    public static final String SHARED_VALUE_THREE =
            StringDecoder.decode(new byte[]{}, 78);
    public static final String SHARED_VALUE_FOUR =
            StringDecoder.decode(new byte[]{}, 148);
    public static final String SHARED_VALUE_FIVE =
            AltStringDecoder.decode(new byte[]{}, 181);
    /**
     * Timeouts are in milliseconds, 10000 to connect and 15000 to read, and they are applied to
     * every connection this class opens.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    public static final int READ_TIMEOUT = 15 * 1000;

    private HttpRequester() {
    }

    /**
     * Any IOException inside the try is logged and swallowed, so callers get null rather than an
     * exception despite the throws clause.
     */
    public static String postBytes(String url, byte[] content) throws IOException {
        String response = null;
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 7) + url
                + AltStringDecoder.decode(new byte[]{}, 15) + content.length);
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 176));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 201),
                    AltStringDecoder.decode(new byte[]{}, 45));
            // Only index 1 of the credentials array is used, so the array must hold at least two
            // elements.
            String[] credentials = ConfigManager.getInstance().getCredentials();
            conn.setRequestProperty(AltStringDecoder.decode(new byte[]{}, 253),
                    credentials[1]);
            // The header carries the epoch milliseconds at the moment the request is built.
            conn.setRequestProperty(AltStringDecoder.decode(new byte[]{}, 173),
                    Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 235),
                    EnvironmentInfo.of(AppContext.getContext()).toString());
            conn.setRequestProperty(AltStringDecoder.decode(new byte[]{}, 68),
                    AppContext.getAppId());
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 75),
                    StringDecoder.decode(new byte[]{}, 46));

            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 243)
                    + credentials[1]);
            os = conn.getOutputStream();
            os.write(content, 0, content.length);
            os.flush();

            // HttpURLConnection throws from getInputStream on an error status, so such a response
            // ends in the catch below and null is returned.
            int responseCode = conn.getResponseCode();
            is = conn.getInputStream();
            byte[] buffer = IoUtils.readBytes(is);
            Logger.debug(TAG,
                    String.format(AltStringDecoder.decode(new byte[]{}, 221), url, responseCode));
            response = new String(buffer, StringDecoder.decode(new byte[]{}, 184));
        } catch (IOException e) {
            Logger.error(TAG,
                    String.format(StringDecoder.decode(new byte[]{}, 163),
                            url, e.getMessage()));
        } finally {
            // Runs on success and on failure; conn is still null here if the URL could not be
            // opened.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
            IoUtils.disconnect(conn);
        }

        return response;
    }

    public static String post(String url, Map<String, String> param)
            throws IOException {
        // This overload signs the query by default.
        return post(url, param, true);
    }

    public static String post(String url, Map<String, String> param,
            boolean useSign) throws IOException {
        // The method string is only compared against constants inside the private request, which
        // picks either the URL-query path or the form-body path.
        return request(StringDecoder.decode(new byte[]{}, 223), url, param, useSign);
    }

    /** The signed form request of the config servers: a POST. */
    public static String request(String url, Map<String, String> param, boolean useSign) throws IOException {
        return post(url, param, useSign);
    }

    /**
     * Follows the redirects of the URL by hand, at most three times.
     * Returns false on a 5xx response or a failed request, true otherwise.
     */
    public static boolean followRedirects(String u) {
        // A null or empty URL counts as success without any connection being made.
        if (TextUtils.isEmpty(u)) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 46));
            return true;
        }

        // responseCode starts at 0, so the first pass skips the redirect branch; conn is read
        // there only after an earlier pass has set it.
        int responseCode = 0;
        int count = 0;
        HttpURLConnection conn = null;
        String currUrl = u;
        try {
            while (true) {
                // Trace for a URL that always answers 302: passes two, three and four raise count
                // to 1, 2 and 3, each making one redirected request, and the fifth pass returns
                // true here.
                if (count >= MAX_REDIRECTS) {
                    Logger.debug(TAG, AltStringDecoder.decode(new byte[]{}, 245));
                    return true;
                }
                if (responseCode / 100 == 3) {
                    ++count;
                    // The next URL is read from a header of the previous response; if that header
                    // is absent, new URL fails and the generic catch returns false.
                    currUrl = conn.getHeaderField(AltStringDecoder.decode(new byte[]{}, 176));
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 48)
                            + currUrl);
                }

                conn = (HttpURLConnection) new URL(currUrl).openConnection();
                // Automatic redirects are turned off so that each 3xx reaches this loop and is
                // counted.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 61));
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                responseCode = conn.getResponseCode();
                Logger.debug(TAG,
                        AltStringDecoder.decode(new byte[]{}, 95)
                                + currUrl + AltStringDecoder.decode(new byte[]{}, 123)
                                + responseCode);
                // A 5xx gives false, any other non-3xx code such as 2xx or 4xx gives true, and a
                // 3xx goes round the loop again.
                if (responseCode / 100 == 5) {
                    return false;
                }
                if (responseCode / 100 != 3) {
                    return true;
                }
            }
        } catch (ProtocolException e) {
            // A ProtocolException counts as success only when its message contains one fixed text;
            // any other protocol error gives false.
            if (!TextUtils.isEmpty(e.getMessage())
                    && e.getMessage().contains(AltStringDecoder.decode(new byte[]{}, 16))) {
                Logger.debug(TAG, AltStringDecoder.decode(new byte[]{}, 220));
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.error(TAG,
                    StringDecoder.decode(new byte[]{}, 2) + e.getMessage());
            return false;
        } finally {
            try {
                // Only the last connection opened is disconnected here.
                IoUtils.disconnect(conn);
            } catch (Exception ignored) {
            }
        }
    }

    public static String get(String url) throws IOException {
        // With a null map no query is built, so the URL is requested unchanged and unsigned.
        return get(url, null, false);
    }

    public static String get(String url, Map<String, String> param)
            throws IOException {
        return get(url, param, true);
    }

    public static String get(String url, Map<String, String> param,
            boolean useSign) throws IOException {
        return request(StringDecoder.decode(new byte[]{}, 201), url, param, useSign);
    }

    /**
     * The query is built once; for one method value it is appended to the URL, and for another it
     * is written as the request body. Any exception is logged and null is returned.
     */
    private static String request(String method, String url,
            Map<String, String> param, boolean useSign) {
        HttpURLConnection conn = null;
        String response = null;
        OutputStream os = null;
        InputStream is = null;

        String currUrl = url;
        try {
            // With a null map, query stays null, so nothing is appended or written, and the body
            // branch below is skipped, leaving the connection's default method.
            String query = (param == null) ? null : buildQuery(param, useSign);
            if (StringDecoder.decode(new byte[]{}, 215).equals(method) && query != null) {
                currUrl = url + AltStringDecoder.decode(new byte[]{}, 226) + query;
            }
            conn = (HttpURLConnection) new URL(currUrl).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (AltStringDecoder.decode(new byte[]{}, 46).equals(method)) {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 20));
            } else if (AltStringDecoder.decode(new byte[]{}, 65).equals(method)
                    && query != null) {
                conn.setRequestMethod(AltStringDecoder.decode(new byte[]{}, 255));
                // The content-type header is set before getOutputStream, because request
                // properties cannot be changed once the connection has started.
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 173),
                        AltStringDecoder.decode(new byte[]{}, 245));
                conn.setDoOutput(true);
                byte[] entity = query.getBytes(AltStringDecoder.decode(new byte[]{}, 186));
                os = conn.getOutputStream();
                os.write(entity, 0, entity.length);
                os.flush();
            }

            // The response code is read first; an error status then makes getInputStream throw, so
            // response stays null and the success log never runs.
            int responseCode = conn.getResponseCode();
            is = conn.getInputStream();
            byte[] buffer = IoUtils.readBytes(is);
            Logger.debug(TAG,
                    String.format(StringDecoder.decode(new byte[]{}, 107),
                            url, responseCode));
            // The whole body is read into memory and decoded with one fixed charset.
            response = new String(buffer, AltStringDecoder.decode(new byte[]{}, 250));
        } catch (Exception e) {
            Logger.error(TAG,
                    StringDecoder.decode(new byte[]{}, 74), e);
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
            IoUtils.disconnect(conn);
        }

        return response;
    }

    /**
     * Pairs follow the map's iteration order, and a separator is added only between pairs. Keys
     * that are null or empty are dropped, so a map with keys "a" and "" yields one encoded pair
     * for "a".
     */
    private static String buildQuery(Map<String, String> param,
            boolean useSign) {
        StringBuilder query = new StringBuilder();
        try {
            Set<Map.Entry<String, String>> entrySet = param.entrySet();

            for (Map.Entry<String, String> e : entrySet) {
                if (TextUtils.isEmpty(e.getKey())) {
                    continue;
                }

                if (query.length() > 0) {
                    query.append(AltStringDecoder.decode(new byte[]{}, 207));
                }
                query.append(URLEncoder
                        .encode(e.getKey(), AltStringDecoder.decode(new byte[]{}, 223)));
                query.append(StringDecoder.decode(new byte[]{}, 157));
                query.append(URLEncoder.encode(
                        e.getValue() == null ? AltStringDecoder.decode(new byte[]{}, 216)
                                : e.getValue(),
                        StringDecoder.decode(new byte[]{}, 211)));
            }

            if (useSign) {
                // The signature is computed over the raw map, not over the encoded query, and is
                // appended as one more pair, with a separator only if other pairs came first.
                String sign = sign(param);
                if (query.length() > 0) {
                    query.append(StringDecoder.decode(new byte[]{}, 204));
                }
                query.append(URLEncoder.encode(AltStringDecoder.decode(new byte[]{}, 237),
                        AltStringDecoder.decode(new byte[]{}, 19)));
                query.append(AltStringDecoder.decode(new byte[]{}, 38));
                query.append(URLEncoder.encode(sign,
                        StringDecoder.decode(new byte[]{}, 228)));
            }
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the partly built query is returned as it stands.
            Logger.error(TAG,
                    AltStringDecoder.decode(new byte[]{}, 11));
        }

        return query.toString();
    }

    /**
     * Keys are sorted in natural String order, so the result does not depend on the map's order.
     * Each key is joined to its value with no separator, and a null value appends the text "null".
     * For {b:"2", a:"1"} the data is "a1b2" plus the fixed suffix; a null map hashes the suffix
     * alone.
     */
    public static String sign(Map<String, String> param) {
        StringBuilder data = new StringBuilder();
        if (param != null) {
            List<String> keys = new ArrayList<String>(param.keySet());

            // Sort keys
            Collections.sort(keys);
            // Add request content
            for (String k : keys) {
                // Empty keys are skipped here as in buildQuery, so both sides agree on which keys
                // take part.
                if (TextUtils.isEmpty(k)) {
                    continue;
                }

                data.append(k).append(param.get(k));
            }
        }

        // A fixed suffix is appended before hashing, so the digest depends on it as well as on the
        // parameters.
        data.append(StringDecoder.decode(new byte[]{}, 99));
        return DigestUtils.hexDigest(data.toString());
    }
}
