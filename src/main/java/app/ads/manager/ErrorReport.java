/*
 * Holds an error's page, message, stack trace and extra text, plus session, device, version and
 * code details, and turns them into a JSON string. The constructor fills the first four fields and
 * setDetails fills the rest. Calling toJson before setDetails leaves errorCode at 0 and the three
 * detail strings null.
 */
package app.ads.manager;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReport {

    public String pageUrl;
    public String message;

    public String stackTrace;
    public String extra;

    public int errorCode;
    public String sessionId;
    public String deviceModel;
    public String appVersion;

    public ErrorReport(String pageUrl, String message, String stackTrace, String extra) {
        this.pageUrl = pageUrl;
        this.message = message;

        this.stackTrace = stackTrace;
        this.extra = extra;

    }

    public void setDetails(String sessionId, String deviceModel, String appVersion, int errorCode) {
        this.sessionId = sessionId;
        this.deviceModel = deviceModel;
        this.appVersion = appVersion;
        this.errorCode = errorCode;
    }

    public String getMessage() {

        return message;
    }

    /**
     * Each field goes under a key made by a decoder call. JSONObject.put with a null value removes
     * the key, so any null field is left out of the result. On a JSONException an empty string is
     * returned.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();

        try {
            obj.put(StringDecoder.decode(new byte[]{}, 185), errorCode);

            obj.put(StringDecoder2.decode(new byte[]{}, 146), sessionId);
            obj.put(StringDecoder2.decode(new byte[]{}, 205), deviceModel);
            obj.put(StringDecoder.decode(new byte[]{}, 44), appVersion);

            obj.put(StringDecoder2.decode(new byte[]{}, 36), pageUrl);
            obj.put(StringDecoder.decode(new byte[]{}, 63), message);

            obj.put(StringDecoder.decode(new byte[]{}, 142), stackTrace);
            obj.put(StringDecoder.decode(new byte[]{}, 145), extra);

            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
