/*
 * Wraps one HTTP call for an ad request: the subclass builds the request and parses the reply,
 * while this base class adds the user agent and signature, runs the call through an executor and
 * turns the outcome into a Result. The appKey and sessionId fields are set at the start of execute
 * and read later by addSignHeaders, so signing depends on that order. Any exception during the
 * sequence is logged and becomes an EXCEPTION error rather than being thrown. Replies are checked
 * in a fixed order: empty body, unparsable body, server failure, then missing content.
 */
package app.ad.api;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ad.util2.AdLogger;
import app.ad.util2.DeviceInfo;
import app.runtime.io.IoUtils;
import app.ads.util.ParamSigner;
import strings.decoder.StringDecoder;
import strings.decoder.TextDecoder;

import org.json.JSONObject;

public abstract class BaseRequest<T extends BaseJsonResult> {
    public final String url;

    public String appKey;
    public String sessionId;

    /**
     * Rejects a null or empty url with IllegalArgumentException, so url is always non-empty
     * afterwards.
     */
    public BaseRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 204));
        }
        this.url = url;
        System.currentTimeMillis();
    }

    /**
     * Returning null means the body could not be parsed; handleResponse maps that to
     * INVALID_RESPONSE.
     */
    public abstract T parseResponse(String response);

    public final String getUserAgent() {
        return DeviceInfo.getUserAgent();
    }

    public abstract String getTag();

    public abstract HttpRequest buildRequest();

    /**
     * Hook called after the executor returns and before the reply is handled, given the
     * millisecond time taken just before the call; the default does nothing.
     */
    public void onResponse(HttpResponse response, long startTime) {
    }

    /**
     * A null request passes through as null; addSignHeaders then logs and returns, and the
     * toString call in execute throws, ending as an EXCEPTION result.
     */
    public final HttpRequest addUserAgentHeader(HttpRequest httpRequest) {
        if (httpRequest == null) {
            return null;
        }
        String userAgent = getUserAgent();
        httpRequest.b(StringDecoder.decode(new byte[]{}, 232), userAgent);
        return httpRequest;
    }

    public final String getLogPrefix() {
        return getTag() + StringDecoder.decode(new byte[]{}, 50) + TextDecoder.decode(new byte[]{}, 33);
    }

    /**
     * Uses the default connector path with no extra JSON parameters.
     */
    public final Result<T> load(Context context, String sessionId, String appKey) {
        return loadWithParams(context, sessionId, appKey, null);
    }

    public final Result<T> execute(HttpExecutor httpExecutor, Context context, String sessionId, String appKey) {
        try {
            this.sessionId = sessionId;
            this.appKey = appKey;
            // The user agent is added before signing, so signing sees the request with that header
            // already in place.
            HttpRequest httpRequest = addUserAgentHeader(buildRequest());
            addSignHeaders(httpRequest);
            AdLogger.info(getLogPrefix(), TextDecoder.decode(new byte[]{}, 190) + httpRequest.toString());
            long startTime = System.currentTimeMillis();
            HttpResponse httpResponse = httpExecutor.execute(httpRequest);
            onResponse(httpResponse, startTime);
            return handleResponse(httpResponse);
        } catch (Exception exception) {
            AdLogger.errorWithThrowable(getLogPrefix(), TextDecoder.decode(new byte[]{}, 37), exception);
            return Result.ofError(Error.EXCEPTION);
        }
    }

    public final Result<T> loadWithParams(Context context, String sessionId, String appKey, JSONObject jsonObject) {

        // A new HttpConnector is created for every call.
        return execute(new HttpConnector(), context, sessionId, appKey);
    }

    public final Result<T> handleResponse(HttpResponse response) {
        String responseStr = readBody(response);
        if (TextUtils.isEmpty(responseStr)) {
            AdLogger.warn(getLogPrefix(), StringDecoder.decode(new byte[]{}, 74));
            return Result.ofError(Error.NULL_RESPONSE);
        }
        final T result = parseResponse(responseStr);
        if (result == null) {
            AdLogger.warn(getLogPrefix(), StringDecoder.decode(new byte[]{}, 148));
            return Result.ofError(Error.INVALID_RESPONSE);
        }
        // A server-side failure keeps the parsed result next to the SERVER error so the caller can
        // still read it; isSuccess is false because the error is set.
        if (!result.isOk()) {
            AdLogger.warn(getLogPrefix(), StringDecoder.decode(new byte[]{}, 168) + result.getDescription());
            return Result.of(result, Error.SERVER);
        }
        if (!result.isValid()) {
            AdLogger.warn(getLogPrefix(), StringDecoder.decode(new byte[]{}, 9));
            return Result.of(result, Error.NO_CONTENT);
        }

        return Result.ofData(result);
    }

    /**
     * Reads the whole body; a null response or body gives null, which handleResponse treats like
     * an empty string. The bytes are decoded with the platform default charset.
     */
    public final String readBody(HttpResponse response) {
        if (response != null && response.getBody() != null) {
            byte[] bytes = IoUtils.readFully(response.getBody());
            if (bytes == null) {
                return null;
            }
            String body = new String(bytes);
            AdLogger.info(getLogPrefix(), String.format(TextDecoder.decode(new byte[]{}, 171), body));
            return body;
        }
        return null;
    }

    // Adds the session id header and a signature computed with the app key
    public final void addSignHeaders(HttpRequest httpRequest) {
        if (httpRequest == null) {
            AdLogger.warn(getLogPrefix(), TextDecoder.decode(new byte[]{}, 97));
            return;
        }

        // Both values must be non-empty; otherwise the request goes out without the session header
        // or signature.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(appKey)) {
            AdLogger.warn(getLogPrefix(), StringDecoder.decode(new byte[]{}, 198));
            return;
        }

        httpRequest.b(TextDecoder.decode(new byte[]{}, 7), sessionId);
        // Computed after the session header has been added, using the app key.
        String sign = ParamSigner.buildSignature(httpRequest.c(), httpRequest.e(), httpRequest.f(), appKey);
        httpRequest.b(TextDecoder.decode(new byte[]{}, 98), sign);
    }
}
