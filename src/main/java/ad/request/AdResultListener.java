/*
 * Callback contract through which an ad request reports either its parsed ad list or an error.
 */
package ad.request;

import app.runtime.error.AdError;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public interface AdResultListener {

    void onAdsLoaded(List<BaseAdInfo> adsInfo);

    void onError(AdError error);
}
