// Stand-in for the ad SDK's ad description, as the ad server's JSON gives it (read with Gson, so the
// JSON keys are the field names below), plus the local state the loaders keep on it (cached file
// paths, download start, the activity that showed it).
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAdInfo {
    /** Facts about the ad last shown, which the host's reporter adds to and sends. */
    public static HashMap<String, Object> adInfoMap = new HashMap<>();

    /** The ad's "activate" popup settings. */
    public static class Parameters {
        public String popStyle;
        public String popScene;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
    }

    private long id;
    private String upId;
    private String templateType;
    private int adStyle;
    private int targetType;
    private String title;
    private String summary;
    private String brand;
    private String adMark;
    private String buttonName;
    private String bannerText;
    private String iconUrl;
    private List<String> imgUrls;
    private String videoUrl;
    private String h5Template;
    private String packageName;
    private String deeplink;
    private String landingPageUrl;
    private String actionUrl;
    private String floatCardData;
    private String jumpTargetType;
    private String validationInfo;
    private String adPassBack;
    private String appName;
    private String templateAppName;
    private String appVersion;
    private String appDeveloper;
    private String appPrivacy;
    private String appPermission;
    private List<String> appScreenshotUrls;
    private boolean useAppElements;
    private boolean useMsaDiskLruCache;
    private boolean popupActivate;
    private boolean aa;
    private boolean rewardAutoSkip;
    private Integer skipMode;
    private Integer skipTime;
    private JsonArray dspWeight;
    private Parameters parameters;
    private Map<String, Integer> clickAreaEvents;
    private List<String> viewMonitorUrls;
    private List<String> clickMonitorUrls;
    private List<String> playMonitorUrls;
    private List<String> stopMonitorUrls;
    private List<String> finishMonitorUrls;
    private long refreshInterval;
    private int circulationMaxTime;

    private String imgLocalPath;
    private String videoLocalPath;
    private String iconLocalPath;
    private Map<String, String> appScreenshotsLocalPath;
    private long downloadStartTime;
    private String downloadStartActivityClassName;
    private transient ClickEventType clickEventType;

    public long getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getTargetType() {
        return targetType;
    }

    /** An ad whose target is an app to download (target type 2). */
    public boolean isAppDownloadAd() {
        return targetType == 2;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getBrand() {
        return brand;
    }

    public String getAdMark() {
        return adMark;
    }

    public CharSequence getAdMarkSpannable() {
        return new SpannableString(adMark == null ? "" : adMark);
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImageList() {
        return imgUrls == null ? new ArrayList<String>() : imgUrls;
    }

    public String getAssetImageUrl() {
        return imgUrls == null || imgUrls.isEmpty() ? null : imgUrls.get(0);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoAd() {
        return !TextUtils.isEmpty(videoUrl);
    }

    /** The ad's main asset: its video, else its first image. */
    public String getFirstAssetUrl() {
        return isVideoAd() ? videoUrl : getAssetImageUrl();
    }

    public String getH5Template() {
        return h5Template;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public String getJumpTargetType() {
        return jumpTargetType;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public String getAppName() {
        return appName;
    }

    public String getTemplateAppName() {
        return TextUtils.isEmpty(templateAppName) ? appName : templateAppName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public List<String> getAppScreenshotUrls() {
        return appScreenshotUrls == null ? new ArrayList<String>() : appScreenshotUrls;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public boolean isAA() {
        return aa;
    }

    public boolean rewardAutoSkip() {
        return rewardAutoSkip;
    }

    /** The ad's skip mode, or the given default when the ad (or its mode) is missing. */
    public static int getSkipMode(BaseAdInfo info, int defaultMode) {
        return info == null || info.skipMode == null ? defaultMode : info.skipMode;
    }

    /**
     * Whether the skip button shows at this play position: once the ad's skip time (or the given
     * default, in seconds) has passed, at the end of the video, or when the caller forces it.
     */
    public boolean isShowSkipButton(long positionMs, long durationMs, int defaultSkipSeconds, boolean force) {
        long skipAfterMs = 1000L * (skipTime == null ? defaultSkipSeconds : skipTime);
        return force || positionMs >= skipAfterMs || (durationMs > 0 && positionMs >= durationMs);
    }

    /** The DSP weights as JSON, or null when the ad has none. */
    public JSONArray getDspWeight() {
        if (dspWeight == null) {
            return null;
        }
        try {
            return new JSONArray(dspWeight.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public Parameters getParameters() {
        return parameters;
    }

    /** The click-event code the ad gives for a click area, or null. */
    public Integer getClickAreaEvent(String areaTag) {
        return clickAreaEvents == null ? null : clickAreaEvents.get(areaTag);
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public int getCirculationMaxTime() {
        return circulationMaxTime;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String iconLocalPath) {
        this.iconLocalPath = iconLocalPath;
    }

    public void setAppScreenshotsLocalPath(Map<String, String> paths) {
        this.appScreenshotsLocalPath = paths;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    /** The class of the activity that showed the ad (where a download started from). */
    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setLaunchActivity(Activity activity) {
        downloadStartActivityClassName = activity == null ? null : activity.getClass().getName();
    }

    public void setClickEventType(ClickEventType clickEventType) {
        this.clickEventType = clickEventType;
    }

    /** A copy made through JSON (the activity and click event are not copied). */
    public BaseAdInfo cloneByJson() {
        Gson gson = GsonHolder.getGson();
        return gson.fromJson(gson.toJson(this), BaseAdInfo.class);
    }
}
