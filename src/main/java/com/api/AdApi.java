/*
 * Static facade over the ad SDK: most methods forward their arguments to the AdManager or
 * PromoManager singletons. openPage and openPageDelayed launch pages, the first by starting
 * PageActivity with the page name as an extra and the second by posting to the main thread.
 * reportEvent cleans an event string, tries to resolve the AdRequest it names, and hands both to
 * PromoManager. tryOpenAd and getAdInfo turn SDK state into plain ints and string maps for
 * callers.
 */
package com.api;

import android.content.Intent;
import android.os.Looper;

import com.page.PageActivity;

import app.ads.manager.AdManager;
import app.ads.manager.AdRequest;
import app.ads.manager.PromoManager;
import app.ads.manager.ResponseParser;
import ad.sdk.bridge.AdSdkManager;
import app.device.util.AdSettings;
import app.sdk.core.util.log.Logger2;
import app.device.util.MainThreadHandler;
import sdk.common.util.text.codec.StringDecoder;
import sdk.common.util.text.codec.StringDecoder2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdApi {

    public static void setUserId(String userId) {
        AdManager.getInstance().setUserId(userId);
    }

    public static int getStatus() {
        return AdManager.getInstance().getStatus();
    }

    public static void setAdValue(String key, int value) {
        AdManager.getInstance().setAdValue(key, value);
    }

    public static void setExtraParam(String key, String value) {}

    public static void setFlag(int i) {}

    public static void setAdEnabledWithDelay(String key, boolean value, int delay) {
        AdManager.getInstance().setAdEnabledWithDelay(key, value, delay);
    }

    public static void initSdk() {
        PromoManager.getInstance().init();
    }

    public static void preloadAds() {
        AdManager.getInstance().preload();
    }

    public static void openPage(String pageName) {
        Logger2.info(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 133) + pageName);
        // The Intent is built from the SDK context but started from the current activity;
        // FLAG_ACTIVITY_NEW_TASK lets it launch even when the component starting it is not an
        // activity task.
        Intent intent = new Intent(AdSdkManager.getInstance().getContext(), PageActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 184), pageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AdSdkManager.getInstance().getCurrentActivity().startActivity(intent);
    }

    public static void setChannel(String channel) {
        AdManager.getInstance().setChannel(channel);
    }

    public static void setParam(String param) {
        AdManager.getInstance().setParam(param);
    }

    public static void openPageDelayed(String zwyPageUrl) {
        // Copied into a final local so the anonymous Runnable below can capture it.
        final String page = zwyPageUrl;
        int delay = 0;
        // Substring match: a URL containing the marker waits 100 ms, any other waits 0. A null URL
        // throws here before anything is posted.
        if(zwyPageUrl.contains(StringDecoder2.decode(new byte[]{}, 212))) {
            delay = 100;
        }
        // Even with a delay of 0 the call is queued on the main thread, so openPage runs after
        // this method returns rather than inside it.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openPage(page);
            }
        }, delay);
    }

    public static int getCount(int flag) {
        return AdManager.getInstance().getCount(flag);
    }

    public static HashMap<String, String> getAdInfo() {
        // A new map is built on each call from the current settings, so callers may change it
        // without affecting later calls; both numbers are stored as their decimal strings.
        AdSettings clientConfig = AdSettings.getSettings(AdSdkManager.getInstance().getContext());
        HashMap<String, String> stringHashMap = new HashMap<String, String>();
        String width = String.valueOf(clientConfig.getWidth());
        stringHashMap.put(StringDecoder.decode(new byte[]{}, 167), width);
        String height = String.valueOf(clientConfig.getHeight());
        stringHashMap.put(StringDecoder2.decode(new byte[]{}, 65), height);
        return stringHashMap;
    }

    public static void setUnitId(String unitId) {
        AdManager.getInstance().setUnitId(unitId);
    }

    public static void clearCache() {
        AdManager.getInstance().clearCache();
    }

    /**
     * 判断是否在UI线程
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }


    /**
     * replaceAll treats its first argument as a regular expression, so each pattern removes every
     * match from info before parsing.
     */
    public static void reportEvent(int status, String info) {
        info = info.replaceAll(StringDecoder.decode(new byte[]{}, 184), "");
        info = info.replaceAll(StringDecoder2.decode(new byte[]{}, 175), "");
        Logger2.debug(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 39) + status + StringDecoder.decode(new byte[]{}, 236) + info);
        AdRequest request = null;
        // Only JSONException is caught; a non-numeric id makes Integer.valueOf throw
        // NumberFormatException out of this method.
        try {
            JSONObject jo = new JSONObject(info);
            if(jo.has(StringDecoder2.decode(new byte[]{}, 90))) {
                request = AdManager.getInstance().getRequest(Integer.valueOf(jo.getString(StringDecoder2.decode(new byte[]{}, 67))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When a request is found, its own JSON replaces the cleaned text; otherwise the cleaned
        // text goes on with a null request.
        if(request != null) {
            info = request.toJsonString();
        }
        PromoManager.getInstance().handleResponse(status, info, request);
    }

    public static void setUserName(String userName) {
        AdManager.getInstance().setUserName(userName);
    }

    public static void setResponseStatus(int status, int value) {
        PromoManager.getInstance().setResult(status, value);
    }

    public static void setAdEnabled(String key,boolean value) {
        // Same as setAdEnabledWithDelay with a delay of 0.
        AdManager.getInstance().setAdEnabledWithDelay(key, value, 0);
    }

    /**
     * Returns 1 only when the text parses and the manager accepts the response; a parse failure or
     * a rejected response both give 0.
     */
    public static int tryOpenAd(String info) {
        ResponseParser rp = new ResponseParser();
        if(rp.parse(info)) {
            boolean result = AdManager.getInstance().handleResponse(rp);
            if(!result) {
                return 0;
            }
            return 1;
        }
        return 0;
    }
}
