/*
 * Loads one template ad for an AdRequest and shows it once the ad's render callback fires, keeping
 * per-request state in maps keyed by the request's ad id. postLoadAd posts loadAd to the main
 * thread. loadAd inflates a holder layout from the top activity and passes its inner container to
 * requestTemplate, which loads the ad into that container. On success requestTemplate wraps the ad
 * in a NativeAdData2 stored in adWrappers. The render listener then stretches the target layout if
 * needed, records the rendered view in containers and calls showAd, which takes the wrapper back
 * out of adWrappers; destroy callbacks, closeAd and load errors clear the containers entry.
 */
package ad.banner2;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fcxx.pizza.hlpsd.ug.mig.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import app.ads.manager.AdManager;
import app.ads.manager.AdRequest;
import app.sdk.ads.manager.AdResponse;
import app.ads.nativead2.FeeInfo;
import app.ads.nativead2.NativeAdData2;
import app.ads.nativead2.NativeAdViewHelper;
import app.report.AdReporter;
import ad.sdk.bridge.AdSdkManager;
import app.sdk.core.util.log.Logger2;
import app.device.util.MainThreadHandler;
import app.ad.util2.ViewUtils;
import app.text.codec.strings.decode.BaseSdk;
import app.text.codec.strings.decode.StringDecoder2;

import java.util.List;

public class AdTemplateManager {

    /**
     * Overwritten with the top activity on every loadAd call, so it reflects only the latest
     * request.
     */
    public Activity activity;

    // 广告ID===广告数据
    public SparseArray<NativeAdData2> adWrappers = new SparseArray<>();

    // 广告ID===inflater广告view的容器
    public SparseArray<ViewGroup> containers = new SparseArray<>();

    // adId
    public int currentAdId = -2;

    // 模板名匹配且当前为横屏时返回true
    public final boolean isLandscape(AdRequest ad) {
        // True only when the template name contains a fixed marker string and the current top
        // activity is in landscape; fillContainer uses it to leave the layout size alone for such
        // templates. Orientation is read fresh on each call, so a rotation between load and render
        // changes the result.
        String name = ad.getTemplateName();
        int orientation = AdSdkManager.getInstance().getTopActivity().getResources().getConfiguration().orientation;
        boolean flag = name.contains(BaseSdk.decode(new byte[]{}, 25)) && orientation == Configuration.ORIENTATION_LANDSCAPE;
        return flag;
    }

    public void closeAd(AdRequest ad) {
        // Closing only detaches and forgets the rendered container; the template ad itself is
        // destroyed by the listener added in registerDestroyCallback.
        releaseAdView(ad);
    }

    public final void showAd(final AdRequest ad, ViewGroup container) {
        Logger2.info(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 23));
        // The wrapper is taken out of adWrappers before showing, so the map holds it only between
        // a successful load and the show.
        NativeAdData2 ads = adWrappers.get(ad.getAdId());
        adWrappers.remove(ad.getAdId());
        // The payload is the MMTemplateAd set in requestTemplate's load callback, so the cast
        // holds for wrappers created there.
        MMTemplateAd mmTemplateAd = (MMTemplateAd) ads.getPayload();
        mmTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger2.info(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 202));
                AdReporter.reportAdInfo(ad);
            }

            @Override
            public void onAdClicked() {
                Logger2.info(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 238));
                ad.onClicked();
            }

            @Override
            public void onAdDismissed() {
                Logger2.info(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 55));
                // Posted so that removing the placement's container and the dismissal callback run
                // on the main thread, in that order.
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance().removeContainer(ad.getPlacement());
                        ad.onDismissed();
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                Logger2.info(StringDecoder2.decode(new byte[]{}, 177), BaseSdk.decode(new byte[]{}, 60));
            }

            @Override
            public void onAdRenderFailed() {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 126), BaseSdk.decode(new byte[]{}, 153));
                // A render failure is reported with empty code and detail fields, unlike onError
                // below, which passes the SDK error code and a detail string.
                ad.onShowFailed(StringDecoder2.decode(new byte[]{}, 202), BaseSdk.decode(new byte[]{}, 177), "", "");
            }

            @Override
            public void onError(MMAdError error) {
                // The log message combines the SDK's internal code, external code and message; the
                // failure call passes the internal code as its own string and the other two as the
                // detail.
                String message = StringDecoder2.decode(new byte[]{}, 108) + error.errorCode + BaseSdk.decode(new byte[]{}, 29) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 100) + error.errorMessage;
                Logger2.error(BaseSdk.decode(new byte[]{}, 233), message);
                ad.onShowFailed(BaseSdk.decode(new byte[]{}, 64), "", String.valueOf(error.errorCode), BaseSdk.decode(new byte[]{}, 187) + error.externalErrorCode + BaseSdk.decode(new byte[]{}, 226) + error.errorMessage);
            }
        });
    }

    // 移除广告数据与容器, 忽略异常
    public void removeAd(AdRequest ad) {
        // Any exception, such as one from a null request, is swallowed so removal never throws;
        // unlike releaseAdView, the rendered view is not detached here.
        try {
            int adId = ad.getAdId();
            adWrappers.remove(adId);
            containers.remove(adId);
        } catch (Exception e) {
        }
    }

    public boolean isEnabled(String... params) {
        return true;
    }

    public void onAdResponse(AdRequest ad, AdResponse response) {
    }

    /**
     * Ties the SDK ad's lifetime to the request: when the request is destroyed, its containers
     * entry is dropped and the template ad is destroyed. Each step has its own null check, so a
     * missing ad object still lets the entry be cleared.
     */
    public final void registerDestroyCallback(final AdRequest ad, final MMTemplateAd mAd) {
        ad.addDestroyListener(new AdRequest.DestroyListener() {
            @Override
            public void onDestroy() {
                if (ad != null) {
                    containers.remove(ad.getAdId());
                }
                if (mAd != null) {
                    mAd.destroy();
                }
            }
        });
    }

    public void postLoadAd(final AdRequest request) {
        // Defers the whole load to the main thread, since loadAd inflates views and reads the top
        // activity.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                loadAd(request);
            }
        });
    }

    // 先把view inflate处理了, 再请求广告
    public final void loadAd(final AdRequest ad) {
        // The top activity supplies both the inflater and the SDK's context; without one the
        // request fails as a show failure and nothing is loaded.
        activity = AdSdkManager.getInstance().getTopActivity();
        if (activity == null) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 175), BaseSdk.decode(new byte[]{}, 80));
            ad.onShowFailed(StringDecoder2.decode(new byte[]{}, 12), BaseSdk.decode(new byte[]{}, 184), "", "");
            return;
        }
        String message = StringDecoder2.decode(new byte[]{}, 48) + ad.getSlotId();
        Logger2.info(StringDecoder2.decode(new byte[]{}, 70), message);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent and without attaching, so the holder is in no window; only its
        // child with id ldx is used, as the container the SDK renders into.
        View inflateRoot = inflater.inflate(R.layout.mi_template_msg, null, false);
        ViewGroup container = (ViewGroup) inflateRoot.findViewById(R.id.ldx);
        requestTemplate(activity, ad, container);
    }

    public final void releaseAdView(AdRequest ad) {
        Logger2.info(BaseSdk.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 15));
        if (ad != null) {
            // Detaches the view recorded at render time from its parent, then drops the map entry
            // for this id.
            ViewGroup container = containers.get(ad.getAdId());
            ViewUtils.removeFromParent(container);
            containers.remove(ad.getAdId());
        }
    }

    public final void fillContainer(AdRequest ad) {
        // 填充容器
        String containerId = ad.getContainerId();
        // The layout named by the request's container id is stretched to fill its parent both
        // ways, except when the id equals a fixed reserved value or the template is a landscape
        // one on a landscape screen. Its params must be FrameLayout.LayoutParams for the cast to
        // hold.
        if (!StringDecoder2.decode(new byte[]{}, 150).equals(containerId) && !isLandscape(ad)) {
            FrameLayout fl = AdManager.getInstance().findLayout(containerId);
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) fl.getLayoutParams();
            fp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            fp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            fl.setLayoutParams(fp);
        }
    }

    public final void attachRenderListener(final AdRequest req, NativeAdData2 adDataWrapper) {
        adDataWrapper.setRenderListener(new FeeInfo.AdRenderListener() {
            @Override
            public void onRender(NativeAdViewHelper adView, List<View> clickableViews, FrameLayout.LayoutParams layoutParams) {
                Logger2.info(BaseSdk.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 109));
                // 同一个广告只渲染一次
                if (currentAdId != req.getAdId()) {
                    // currentAdId starts at -2, so the first render of any other id passes.
                    // Example: ad 5 renders twice; the first call sets currentAdId to 5 and the
                    // second is skipped; ad 6 then passes. Only repeats of the most recent id are
                    // blocked, so ad 5 could render again after ad 6.
                    fillContainer(req);
                    currentAdId = req.getAdId();
                    // The helper's rendered view, not the inflated holder, is what containers
                    // stores and releaseAdView later detaches.
                    ViewGroup container = (ViewGroup) adView.getAdView();
                    containers.put(req.getAdId(), container);
                    // showAd runs inside the render callback, so the SDK show follows rendering
                    // and reads the wrapper stored by requestTemplate.
                    showAd(req, container);
                }
            }
        });
    }

    public final void requestTemplate(final Activity activity, final AdRequest ad, final ViewGroup container) {
        Logger2.info(BaseSdk.decode(new byte[]{}, 245), BaseSdk.decode(new byte[]{}, 203));
        final MMAdTemplate mAd = new MMAdTemplate(activity, ad.getSlotId());
        mAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        // Asks for a single ad at a 1080 by 1920 image size; the container gets one pixel of
        // padding on each side before it becomes the template container.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;
        container.setPadding(1, 1, 1, 1);
        adConfig.setTemplateContainer(container);
        mAd.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> adList) {
                // onLoadFinished is reported before the list is checked, so a null or empty result
                // gets both the load-finished and the load-failed callbacks.
                ad.onLoadFinished();
                // Only the first ad is used, matching adCount of 1; a null first element counts as
                // an empty result.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    MMTemplateAd mmTemplateAd = adList.get(0);
                    NativeAdData2 adData = new NativeAdData2(AdSdkManager.getInstance().getApplication(), ad);
                    Bitmap bitmap = BitmapFactory.decodeResource(AdSdkManager.getInstance().getApplication().getResources(), R.drawable.mi_adlogo);
                    // The bundled logo is copied as a mutable RGB_565 bitmap for the icon.
                    adData.setIcon(bitmap.copy(Bitmap.Config.RGB_565, true));
                    adData.setPayload(mmTemplateAd);
                    adData.setAdvertiser(StringDecoder2.decode(new byte[]{}, 80));
                    adData.setMediaView(container);

                    // The wrapper is stored before the render listener is attached, so it is in
                    // place when the listener's showAd looks it up by the same id.
                    adWrappers.put(ad.getAdId(), adData);
                    // view destroy时,回收广告数据
                    registerDestroyCallback(ad, mmTemplateAd);
                    // 设置RenderListener
                    attachRenderListener(ad, adData);

                    // Handing the wrapper to the request comes last, after the map entry, destroy
                    // hook and render hook are all set.
                    ad.setNativeAdData(adData);

                    String msg = StringDecoder2.decode(new byte[]{}, 153) + ad.getAdId();
                    Logger2.info(StringDecoder2.decode(new byte[]{}, 48), msg);
                } else {
                    Logger2.error(StringDecoder2.decode(new byte[]{}, 211), BaseSdk.decode(new byte[]{}, 66));
                    ad.onLoadFailed(BaseSdk.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 12), "", "");

                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String errorMsg = BaseSdk.decode(new byte[]{}, 217) + mmAdError.errorCode + StringDecoder2.decode(new byte[]{}, 181) + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 132) + mmAdError.errorMessage;
                Logger2.error(StringDecoder2.decode(new byte[]{}, 107), errorMsg);
                // containers is filled only in onRender, so an id that never rendered has no view
                // to detach here.
                ad.onLoadFailed(BaseSdk.decode(new byte[]{}, 68), "", String.valueOf(mmAdError.errorCode), BaseSdk.decode(new byte[]{}, 179) + mmAdError.externalErrorCode + BaseSdk.decode(new byte[]{}, 134) + mmAdError.errorMessage);
                // 加载失败后释放view
                releaseAdView(ad);
            }
        });
    }

}
