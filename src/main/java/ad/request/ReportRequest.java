/*
 * Builds a POST request whose JSON body combines build, device, app, config and extra device data,
 * then parses the reply and reports each outcome to AnalyticsTracker. execute stores the context,
 * config and start time in fields that buildRequest, parseResponse and onResponse all read, so
 * those fields have to be set before any of them runs. Reporting happens at three points: execute
 * reports the final result, parseResponse reports parse failures, and onResponse reports
 * unsuccessful HTTP replies.
 */
package ad.request;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ad.api.BaseRequest;
import app.ad.api.HttpResponse;
import app.ad.api.Result;
import app.ad.model.AdJsonData;
import app.ad.model.AdResponseParser;
import app.ad.util2.AdLogger;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.device.info.DeviceInfoBuilder;
import app.runtime.analytics.AnalyticsTracker;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import device.info.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends BaseRequest<AdResponseParser> {

    public Context context;
    public AdJsonData config;
    /**
     * Wall-clock milliseconds taken when execute starts; used as the time argument of the events
     * that execute and parseResponse send.
     */
    public long startTime;

    public ReportRequest(String url) {
        super(url);
    }

    // Loads the result and reports its outcome (success, server error code or failure type).
    public Result<AdResponseParser> execute(Context context, AdJsonData config) {
        this.context = context;
        this.config = config;
        this.startTime = System.currentTimeMillis();

        // A null result leaves every branch below skipped, so nothing is tracked for it.
        Result<AdResponseParser> result = loadCached();

        if (result != null) {
            if (result.isSuccess()) {
                AnalyticsTracker.trackEvent(this.config.adId, StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 240), this.startTime, "");
            } else if (result.getData() != null && result.getData().getErrorCode() != 0) {
                AnalyticsTracker.trackEvent(this.config.adId, StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 73), this.startTime, "" + result.getData().getErrorCode());
            } else {
                // Any other failure reports the name of the result's error value instead.
                AnalyticsTracker.trackEvent(this.config.adId, StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 42), this.startTime, result.getError().name());
            }
        }

        return result;
    }

    /**
     * Runs load with the stored context and two decoded arguments; the context must already be set
     * by execute.
     */
    public Result<AdResponseParser> loadCached() {
        return load(context, StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 151));
    }

    @Override
    public String getTag() {
        return StringDecoder2.decode(new byte[]{}, 144);
    }

    @Override
    public AdResponseParser parseResponse(String responseText) {
        try {
            AdResponseParser adData = AdResponseParser.parse(responseText);

            if (adData.isOk() && adData.getAdObject() != null) {
                boolean switchValue = adData.getAdObject().optBoolean(StringDecoder.decode(new byte[]{}, 56), true);
                AnalyticsTracker.setEnabled(switchValue);
            }

            return adData;
        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 17), e);
            AnalyticsTracker.trackEvent(config.adId, StringDecoder2.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 155), startTime, e.getMessage());
            return null;
        }
    }

    @Override
    public void onResponse(HttpResponse response, long durationMs) {
        // The base handling runs first; only a non-null, unsuccessful response is reported here.
        // That event uses durationMs rather than startTime and appends the status code to a
        // decoded prefix.
        super.onResponse(response, durationMs);

        if (response != null && !response.isSuccess()) {
            AdLogger.error(StringDecoder.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 143));
            AnalyticsTracker.trackEvent(config.adId, StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 64), durationMs, StringDecoder2.decode(new byte[]{}, 30) + response.getStatusCode());
        }
    }

    @Override
    public HttpRequest buildRequest() {
        HttpRequest request = HttpRequest.a(url);
        request.a(HttpRequest.Method.POST);

        try {
            JSONObject postData = new JSONObject();
            postData.put(StringDecoder.decode(new byte[]{}, 57), buildHeaderJson());
            postData.put(StringDecoder2.decode(new byte[]{}, 100), DeviceInfo.getDeviceInfo(context));
            postData.put(StringDecoder.decode(new byte[]{}, 79), DeviceInfo.getAppInfo(context));
            postData.put(StringDecoder2.decode(new byte[]{}, 46), buildDataArray());
            postData.put(StringDecoder.decode(new byte[]{}, 184), buildInfoJson());
            postData.put(StringDecoder.decode(new byte[]{}, 118), DeviceInfoBuilder.buildDeviceInfo(context, config.extraInfo));
            request.a(StringDecoder.decode(new byte[]{}, 251), postData.toString());
            request.a(StringDecoder.decode(new byte[]{}, 126), config.adId);
            request.a(StringDecoder.decode(new byte[]{}, 27), String.valueOf(2.1));
            request.a(StringDecoder.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 94));

            // Both the body and the request are logged only when debug mode is on.
            if (AppHolder.isDebugEnabled()) {
                AdLogger.debug(StringDecoder2.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 215), postData.toString());
                AdLogger.debug(StringDecoder.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 30), request.toString());
            }
        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 180), e);
        }

        return request;
    }

    /**
     * Starts from the build info object and adds one fixed entry; a JSONException is not caught
     * here and reaches the catch in buildRequest.
     */
    public final JSONObject buildHeaderJson() throws JSONException {
        JSONObject headerObj = DeviceInfo.getBuildInfo(context);
        headerObj.put(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 178));

        return headerObj;
    }

    /**
     * Returns a one-element array holding the ad id and version; on failure the array stays empty.
     */
    public final JSONArray buildDataArray() {
        JSONArray dataArray = new JSONArray();

        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put(StringDecoder2.decode(new byte[]{}, 155), config.adId);
            dataObj.put(StringDecoder2.decode(new byte[]{}, 130), config.version);
            dataArray.put(dataObj);
        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 250), e);
        }

        return dataArray;
    }

    public final JSONObject buildInfoJson() {
        JSONObject infoObj = new JSONObject();

        try {
            infoObj.put(StringDecoder.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 23));
        } catch (Exception e) {
            // ignored: an empty object is sent instead
        }

        return infoObj;
    }
}
