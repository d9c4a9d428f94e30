/*
 * Helpers for query strings: testing whether a URL carries any of a set of parameter names,
 * joining name/value pairs into an encoded string, and rewriting parameter values inside a URL
 * with regular-expression replacement. replaceParams applies replaceParam once per map entry, with
 * each call working on the previous result.
 */
package app.ads.util;

import android.net.Uri;
import android.text.TextUtils;

import app.ad.api.HttpHeader;
import app.ad.util2.AdLogger;

import stringcodec.BaseSdk;
import stringcodec.StringDecoder2;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {

    /**
     * 路径 是否包括 参数的key
     */
    public static boolean hasQueryParams(String url, List<String> paramNames) {
        // Returns false early for an empty URL or name list, so callers get false rather than an
        // exception.
        if (TextUtils.isEmpty(url) || paramNames == null || paramNames.isEmpty()) {
            return false;
        }

        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }

        if (uri == null) {
            return false;
        }

        Set<String> paramKeys = uri.getQueryParameterNames();
        if (paramKeys == null || paramKeys.isEmpty()) {
            return false;
        }

        // One match is enough: names [a, z] checked against ?z=1 return true.
        for (String param : paramNames) {
            if (paramKeys.contains(param)) {
                return true;
            }
        }

        return false;
    }

    public static String joinParams(List<HttpHeader> params) {
        StringBuffer paramsBuffer = new StringBuffer();
        if (params != null) {
            for (HttpHeader param : params) {
                try {
                    // Pairs with a null value are skipped entirely rather than sent empty.
                    if (param.getValue() == null) {
                        continue;
                    }
                    paramsBuffer.append(URLEncoder.encode(param.getName(), StringDecoder2.decode(new byte[]{}, 100)));
                    paramsBuffer.append(BaseSdk.decode(new byte[]{}, 176));
                    paramsBuffer.append(URLEncoder.encode(param.getValue(), StringDecoder2.decode(new byte[]{}, 37)));
                    paramsBuffer.append(BaseSdk.decode(new byte[]{}, 217));
                } catch (Exception e) {
                    String errorPrefix = StringDecoder2.decode(new byte[]{}, 212);
                    AdLogger.info(StringDecoder2.decode(new byte[]{}, 120), errorPrefix + e.toString());
                    String paramPrefix = StringDecoder2.decode(new byte[]{}, 2);
                    AdLogger.info(StringDecoder2.decode(new byte[]{}, 157), paramPrefix + param.toString());
                    // One pair that fails to encode makes the whole result null, not a partial
                    // string.
                    return null;
                }
            }
        }
        // Drops the buffer's last character, which belongs to the separator after the final pair;
        // a null or fully skipped list yields the empty string.
        if (paramsBuffer.length() > 0) {
            paramsBuffer.deleteCharAt(paramsBuffer.length() - 1);
        }
        return paramsBuffer.toString();
    }

    public static String replaceParam(String url, String paramName, String paramValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName)) {
            return url;
        }
        // The untouched input is returned when either value trims to empty, but a successful
        // replacement returns the trimmed URL.
        String url1 = url.trim();
        String paramName1 = paramName.trim();
        if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(paramName1)) {
            return url;
        }
        String patternStart = BaseSdk.decode(new byte[]{}, 91);
        String patternEnd = StringDecoder2.decode(new byte[]{}, 1);
        String replacementSeparator = BaseSdk.decode(new byte[]{}, 202);
        // name and value are taken literally, not as regex syntax
        return url1.replaceAll(patternStart + Pattern.quote(paramName1) + patternEnd,
                Matcher.quoteReplacement(paramName1) + replacementSeparator
                        + Matcher.quoteReplacement(String.valueOf(paramValue)));
    }

    public static String replaceParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entrie : entries) {
            // Null entries are skipped, and a null key makes replaceParam return the URL
            // unchanged.
            if (entrie == null) {
                continue;
            }
            // Each replacement sees the output of the previous one, in the map's iteration order.
            url = replaceParam(url, entrie.getKey(), entrie.getValue());
        }
        return url;
    }
}
