/*
 * Adapts a settable ad info object to the native-ad data interface by forwarding each getter to
 * it. Every getter tolerates a missing ad info, returning null for objects and 0 for the int style
 * and type. The app fields (developer, name, permission, privacy, version) also return null unless
 * the ad info allows app elements. The ad type is read from the info's target type.
 */
package ad.nativead;

import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

/**
 * 广告数据包装：基于 BaseAdInfo 提供 NativeAdData
 */
public class NativeAdDataWrapper implements NativeAdData {

    /**
     * Null until setAdInfo is called; each getter checks it on every call instead of failing.
     */
    public BaseAdInfo adInfo;

    @Override
    public String getAdMark() {
        return adInfo != null ? adInfo.getAdMark() : null;
    }

    @Override
    public int getAdStyle() {
        return adInfo != null ? adInfo.getAdStyle() : 0;
    }

    @Override
    public int getAdType() {
        // The ad type is taken from the info's target type, not from a separate type field.
        return adInfo != null ? adInfo.getTargetType() : 0;
    }

    @Override
    public String getAppDeveloper() {
        // Example: with adInfo set and isUseAppElements false, this returns null even if a
        // developer is stored; with adInfo null, the next line returns null.
        if (adInfo != null && !adInfo.isUseAppElements()) return null;
        return adInfo != null ? adInfo.getAppDeveloper() : null;
    }


    @Override
    public String getAppName() {
        if (adInfo != null && !adInfo.isUseAppElements()) return null;
        return adInfo != null ? adInfo.getAppName() : null;
    }

    @Override
    public String getAppPermission() {
        if (adInfo != null && !adInfo.isUseAppElements()) return null;
        return adInfo != null ? adInfo.getAppPermission() : null;
    }

    @Override
    public String getAppPrivacy() {
        if (adInfo != null && !adInfo.isUseAppElements()) return null;
        return adInfo != null ? adInfo.getAppPrivacy() : null;
    }

    @Override
    public String getAppVersion() {
        if (adInfo != null && !adInfo.isUseAppElements()) return null;
        return adInfo != null ? adInfo.getAppVersion() : null;
    }

    @Override
    public String getButtonText() {
        // The button text comes from the info's button name, and getDesc below returns its
        // summary.
        return adInfo != null ? adInfo.getButtonName() : null;
    }

    @Override
    public String getDesc() {
        return adInfo != null ? adInfo.getSummary() : null;
    }

    @Override
    public String getIconUrl() {
        return adInfo != null ? adInfo.getIconUrl() : null;
    }

    @Override
    public List<String> getImageList() {
        return adInfo != null ? adInfo.getImageList() : null;
    }

    @Override
    public String getTitle() {
        return adInfo != null ? adInfo.getTitle() : null;
    }

    @Override
    public String getVideoUrl() {
        return adInfo != null ? adInfo.getVideoUrl() : null;
    }

    /**
     * 设置广告数据
     */
    public void setAdInfo(BaseAdInfo adInfo) {
        // Replaces the source for all getters at once, and passing null makes them fall back to
        // null or 0.
        this.adInfo = adInfo;
    }

}
