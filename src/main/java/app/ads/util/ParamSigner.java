/*
 * Builds a request signature by assembling a base string from the HTTP method, URL, sorted
 * parameters and a secret, then hashing it with DigestUtil.
 */
package app.ads.util;

import android.text.TextUtils;

import app.ad.api.HttpHeader;
import app.device.util.DigestUtil;

import stringcodec.BaseSdk;
import stringcodec.StringDecoder2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ParamSigner {

    /**
     * url请求后台参数签名生成算法
     */
    public static String buildSignature(String httpMethod, String url, List<HttpHeader> params, String secret) {
        StringBuilder baseString = new StringBuilder();
        StringBuilder paramsBuffer = new StringBuilder();

        // With null params, the base string holds only the separator and secret appended after
        // this block.
        if (params != null) {
            baseString.append(BaseSdk.decode(new byte[]{}, 95)).append(StringDecoder2.decode(new byte[]{}, 127)).append(httpMethod);
            baseString.append(StringDecoder2.decode(new byte[]{}, 109)).append(url).append(BaseSdk.decode(new byte[]{}, 255));

            // 将参数map转换为list 方便排序
            Map<String, HttpHeader> paramMap = new HashMap<String, HttpHeader>();
            List<String> paramList = new ArrayList<String>();
            for (HttpHeader nvpc : params) {
                if (nvpc == null || TextUtils.isEmpty(nvpc.getName())) {
                    continue;
                }
                String paramName = nvpc.getName();
                // A repeated name keeps its first slot in the list, but the map holds its last
                // value.
                if (!paramMap.containsKey(paramName)) {
                    paramList.add(paramName);
                }
                paramMap.put(paramName, nvpc);
            }
            // 将list 中的key 排序
            Collections.sort(paramList);

            for (String paramName : paramList) {
                if (paramsBuffer.length() > 0) {
                    paramsBuffer.append(BaseSdk.decode(new byte[]{}, 46));
                }
                paramsBuffer.append(URLEncoder.encode(paramName));
                paramsBuffer.append(StringDecoder2.decode(new byte[]{}, 102));
                paramsBuffer.append(URLEncoder.encode(paramMap.get(paramName).getValue()));
            }
        }

        // The secret is appended whether or not params were given, after the last pair.
        paramsBuffer.append(StringDecoder2.decode(new byte[]{}, 7)).append(secret);
        baseString.append(paramsBuffer);
        String signatureBaseString = baseString.toString();

        // The returned digest is the signature, so any change to separators, encoding or ordering
        // above changes it.
        return DigestUtil.digest(signatureBaseString);
    }
}
