/*
 * Builds ad tracking actions on the worker pool and attaches the ad's monitor URLs to them.
 * trackAsync takes the pass-back from the ad and builds the action. sendMonitors then picks the
 * URL list that matches the event, and only after that is the action tracked. For clicks, each URL
 * first goes through replaceMacros. That method reads a JSON map of macros from one query
 * parameter, replaces each value with a size or touch number converted from px to dp, and writes
 * the re-encoded map back into the URL.
 */
package ads.analytics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import ads.sdk.core.internal.impl.analytics.FeeInfo;

import app.ad.util2.AdLogger;
import app.ad.util2.DeviceInfo;
import app.ad.util2.ThreadPools;
import app.ads.util.UrlUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import sdk.strings.codec.core.decoder.StringDecoder;
import sdk.strings.codec.core.decoder.StringDecoder2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MonitorReporter<T extends BaseAdInfo> extends FeeInfo {

    public MonitorReporter(Context context, String appCategory) {
        super(context, appCategory);
    }


    /**
     * Returns the URL unchanged when it cannot be parsed, or when the macro parameter is missing,
     * empty, or not a JSON object of strings. Otherwise it rewrites every entry with a non-empty
     * key and value. Params must be non-null once a value matches a marker.
     */
    public final String replaceMacros(String url, TrackingParams params) {
        String replaceMacros = null;
        try {
            replaceMacros = Uri.parse(url).getQueryParameter(StringDecoder2.decode(new byte[]{}, 201));
        } catch (Exception e) {
            // 忽略错误
        }
        if (TextUtils.isEmpty(replaceMacros)) {
            return url;
        }
        Map<String, String> macroMap = null;
        try {
            Gson json = new Gson();
            // A LinkedHashMap keeps the macros in their JSON order, so the rewritten parameter
            // lists them in the same order.
            macroMap = json.fromJson(replaceMacros, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            // 忽略异常
        }
        if (macroMap == null) {
            return url;
        }
        Map<String, String> replaceMap = new LinkedHashMap<>();
        Set<Map.Entry<String, String>> entrySet = macroMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (entry == null) {
                continue;
            }
            String oldKey = entry.getKey();
            String oldValue = entry.getValue();
            if (TextUtils.isEmpty(oldKey) || TextUtils.isEmpty(oldValue)) {
                continue;
            }
            // -999 marks a value that matched none of the markers, and that key is still written
            // with -999 rather than dropped. The first branch whose marker the value contains
            // wins.
            int paramsValue = -999;
            if (oldValue.contains(StringDecoder2.decode(new byte[]{}, 163))) {
                paramsValue = DeviceInfo.pxToDp(appContext, params.width);
            } else if (oldValue.contains(StringDecoder.decode(new byte[]{}, 228))) {
                paramsValue = DeviceInfo.pxToDp(appContext, params.downY);
            } else if (oldValue.contains(StringDecoder.decode(new byte[]{}, 36))) {
                paramsValue = DeviceInfo.pxToDp(appContext, params.upY);
            } else if (oldValue.contains(StringDecoder2.decode(new byte[]{}, 136))) {
                paramsValue = DeviceInfo.pxToDp(appContext, params.upX);
            } else if (oldValue.contains(StringDecoder2.decode(new byte[]{}, 56))) {
                paramsValue = DeviceInfo.pxToDp(appContext, params.viewX);
            } else if (oldValue.contains(StringDecoder2.decode(new byte[]{}, 255))) {
                paramsValue = DeviceInfo.pxToDp(appContext, params.viewY);
            } else if (oldValue.contains(StringDecoder.decode(new byte[]{}, 160))) {
                paramsValue = DeviceInfo.pxToDp(appContext, params.height);
            } else if (oldValue.contains(StringDecoder2.decode(new byte[]{}, 197))) {
                paramsValue = DeviceInfo.pxToDp(appContext, params.downX);
            }
            // Example: for a value holding the width marker and params.width of 300, the key maps
            // to whatever DeviceInfo.pxToDp returns for 300, written as a string.
            replaceMap.put(oldKey, String.valueOf(paramsValue));
        }
        String encode = "";
        try {
            // If JSON building or encoding throws, encode stays empty and the parameter is still
            // replaced with an empty string.
            encode = URLEncoder.encode(GsonHolder.getGson().toJson(replaceMap), StringDecoder.decode(new byte[]{}, 139));
        } catch (Exception e) {
            // 忽略异常
        }

        return UrlUtils.replaceParam(url, StringDecoder.decode(new byte[]{}, 9), encode);
    }

    /**
     * Passes no tracking params, so replaceMacrosInList returns the click URLs as they are, with
     * macros left in place.
     */
    public void track(AdEvent event, T adInfo) {
        trackAsync(event, adInfo, null);
    }

    /**
     * Runs on the worker thread from trackAsync. Only clicks rewrite their URLs. View, video
     * start, pause and finish use the ad's lists directly, and any other event leaves the list
     * null. Nothing is added for a null or empty list.
     */
    public void sendMonitors(AdAction adAction, AdEvent adEvent, TrackingParams params, T adObject) {
        if (adObject == null) {
            return;
        }
        List<String> monitorUrls = null;
        String monitorEvent = "";
        if (adEvent == AdEvent.CLICK) {
            monitorEvent = StringDecoder.decode(new byte[]{}, 7);
            monitorUrls = replaceMacrosInList(params, adObject.getClickMonitorUrls());
        } else if (adEvent == AdEvent.VIEW) {
            monitorEvent = StringDecoder.decode(new byte[]{}, 44);
            monitorUrls = adObject.getViewMonitorUrls();
        } else if (adEvent == AdEvent.VIDEO_START) {
            monitorEvent = StringDecoder.decode(new byte[]{}, 183);
            monitorUrls = adObject.getPlayMonitorUrls();
        } else if (adEvent == AdEvent.VIDEO_PAUSE) {
            monitorEvent = StringDecoder.decode(new byte[]{}, 210);
            monitorUrls = adObject.getStopMonitorUrls();
        } else if (adEvent == AdEvent.VIDEO_FINISH) {
            monitorEvent = StringDecoder2.decode(new byte[]{}, 116);
            monitorUrls = adObject.getFinishMonitorUrls();
        }
        if (monitorUrls != null && monitorUrls.size() > 0) {
            // The message joins decoded fragments, the event label and the URLs as JSON, and is
            // used only for the log line.
            String message = StringDecoder.decode(new byte[]{}, 205) + monitorEvent + StringDecoder2.decode(new byte[]{}, 158) + GsonHolder.getGson().toJson(monitorUrls);
            AdLogger.info(StringDecoder2.decode(new byte[]{}, 79), message);
            adAction.addAdMonitor(monitorUrls);
        }
    }

    /**
     * adInfo may be null; the pass-back is then null and sendMonitors returns at once, so only the
     * bare action is tracked. Monitors are added before trackAction so they go out with the
     * action.
     */
    public void trackAsync(AdEvent event, T adInfo, TrackingParams trackingParams) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                String adPassBack = adInfo == null ? null : adInfo.getAdPassBack();
                AdAction adAction = buildAction(trackerId, event, trackingParams, adPassBack);
                sendMonitors(adAction, event, trackingParams, adInfo);
                trackAction(adAction);
            }
        });
    }

    /**
     * Returns the input list itself when params or the list is null. Otherwise it returns a new
     * list without null or empty entries, with macros replaced in every other URL; for example, a
     * list of a, an empty string and b gives two entries.
     */
    public final List<String> replaceMacrosInList(TrackingParams params, List<String> url) {
        if (params == null || url == null) {
            return url;
        }
        List<String> result = new ArrayList<>();
        for (int i = 0; i < url.size(); i++) {
            if (!TextUtils.isEmpty(url.get(i))) {
                result.add(replaceMacros(url.get(i), params));
            }
        }
        return result;
    }
}
