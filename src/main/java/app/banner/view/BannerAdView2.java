/*
 * Renders a banner ad inside a FrameLayout and reports its life cycle to a BannerViewListener.
 * bind stores the activity and ad, picks a template type, inflates that template's layout, then
 * finds and fills the child views the layout contains. If the ad has no local image path it
 * reports failure; otherwise it loads the image on the main thread and shows the view. Clickable
 * parts other than the close button and the five-elements links share one click callback, which
 * carries the TrackingParams that onInterceptTouchEvent recorded for the latest gesture. release
 * stops the flipper and the download-button animation.
 */
package app.banner.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ads.analytics.TrackingParams;
import ad.animation.BounceAnimation;
import app.ad.util.AdInfoCache;
import app.ad.util2.ActivityUtil;
import app.ad.util2.AdLogger;
import app.ad.util2.DeviceInfo;
import app.ad.util2.ResourceUtils2;
import app.ad.util2.RoundOutlineProvider;
import app.ad.util2.ThreadPools;
import app.ad.util2.ThreadUtils;
import app.ad.util2.ViewUtils;
import app.sdk.strings.BaseSdk;
import app.sdk.strings.StringDecoder2;

/**
 * 横幅广告的 View
 */
public final class BannerAdView2 extends FrameLayout {

    /**
     * A value of -1 means not yet read; onInterceptTouchEvent fills it from ViewConfiguration on
     * the first touch, because the view's context is only needed then.
     */
    public int mTouchSlop = -1;
    /**
     * Replaced on every ACTION_DOWN, so a click callback always reads the coordinates of the
     * gesture that produced it.
     */
    public TrackingParams mTouchInfo = new TrackingParams();
    public Context context;
    public BannerViewListener viewListener;
    public BannerAdTemplateType mTemplateType;
    public Activity activity;
    public BaseAdInfo adInfo;
    public ViewGroup rootView;
    public ImageView singleImageView;
    public ViewFlipper flipper;
    public TextView downloadView;
    public TextView summaryView;
    public ViewGroup bannerRoot;
    public TextView adMarkView;
    public ImageView closeView;
    public ImageView forwardView;
    public MimoTemplateFiveElementsView fiveElementsView;
    public BounceAnimation downloadAnimator;
    /**
     * Wall-clock time of the last ACTION_DOWN, used to decide whether the release came within the
     * tap timeout.
     */
    public long pressTime;

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * bindViews reads adInfo and mTemplateType, so both must be set before it runs. The inflated
     * layout depends on both the template and whether the ad uses app elements.
     */
    public void bind(Activity activity, BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        this.activity = activity;
        mTemplateType = BannerAdTemplateType.typeOf(baseAdInfo);
        rootView = (ViewGroup) ViewUtils.inflate(context, mTemplateType.getLayoutId(baseAdInfo.isUseAppElements()), this);
        bindViews();
        String imageUrl = baseAdInfo.getImgLocalPath();
        // With an empty local path nothing is loaded and show is never called, so the view keeps
        // its current visibility and only onAdFailed fires.
        if (TextUtils.isEmpty(imageUrl)) {
            handleNoImage();
            return;
        }
        setImage(imageUrl);
    }

    public void setViewListener(BannerViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void handleNoImage() {
        AdLogger.warn(StringDecoder2.decode(new byte[]{}, 158), BaseSdk.decode(new byte[]{}, 198));
        if (viewListener != null) {
            viewListener.onAdFailed();
        }
    }

    public void show() {
        // Called from setImage only after the images have been bound, so onAdShown never fires
        // before the content is in place.
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 194), BaseSdk.decode(new byte[]{}, 125));
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onAdShown(this);
        }
    }

    private void setImage(final String imageUrl) {
        // The pooled task does no work of its own and only posts back to the main thread, so
        // binding happens after bind has already returned.
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Template 2 fills the flipper with two full-size image views from the
                        // image path and cycles them. Every other template loads the path into the
                        // single image view.
                        if (mTemplateType == BannerAdTemplateType.TEMPLATE_2) {
                            // 模板 2：两张图片轮播
                            flipper.setOnClickListener(getBannerViewClickListener());
                            // Clears earlier children so a second bind does not stack more than
                            // two pages.
                            flipper.removeAllViews();
                            for (int i = 0; i < 2; i++) {
                                ImageView iv = new ImageView(getContext());
                                Glide.with(getContext()).load(imageUrl).centerCrop()
                                        .error(ResourceUtils2.getDrawableId(BaseSdk.decode(new byte[]{}, 159)))
                                        .placeholder(ResourceUtils2.getDrawableId(BaseSdk.decode(new byte[]{}, 33)))
                                        .into(iv);
                                flipper.addView(iv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                            // Outline providers and outline clipping exist only from API 21. On
                            // older devices the flipper keeps square corners.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // The 2.18 dp radius is converted to pixels for the current
                                // density. For example, at a density of 3 it becomes about 6.5 px.
                                flipper.setOutlineProvider(new RoundOutlineProvider(DeviceInfo.dpToPx(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            // Pages change every 3000 ms. With two pages, each image is on screen
                            // for 3 seconds before the other replaces it.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            startDownloadAnimation();
                        } else {
                            Glide.with(getContext()).load(imageUrl).into(singleImageView);
                            singleImageView.setOnClickListener(getBannerViewClickListener());
                        }
                        show();
                    }
                });
            }
        });
    }

    /**
     * A new listener is built on each call, but each one reports the clicked view and the current
     * mTouchInfo, so every click area behaves the same.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onAdClick(v, mTouchInfo);
                }
            }
        };
    }

    /**
     * The animator is set to null after it is cancelled, so the next startDownloadAnimation builds
     * a fresh one.
     */
    public void release() {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 35), BaseSdk.decode(new byte[]{}, 152));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if (downloadAnimator != null) {
            downloadAnimator.cancel();
            downloadAnimator = null;
        }
    }

    /**
     * Needs rootView, adInfo and mTemplateType from bind. Any of these views may be missing from a
     * template's layout, which is why every use below checks for null.
     */
    public final void bindViews() {
        summaryView = (TextView) ViewUtils.findViewWithClickArea(rootView, ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{}, 192)), ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper) ViewUtils.findViewWithClickArea(rootView, ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{}, 197)), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView) ViewUtils.findViewWithClickArea(rootView, ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{}, 77)), ClickAreaType.TYPE_BUTTON);
        singleImageView = (ImageView) ViewUtils.findViewWithClickArea(rootView, ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{}, 65)), ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup) ViewUtils.findViewWithClickArea(rootView, ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{}, 123)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findViewWithClickArea(rootView, ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{}, 135)), ClickAreaType.TYPE_ADMARK);
        // The close button is looked up without a click-area type and gets its own listener below,
        // so it reports onAdClose instead of a click.
        closeView = (ImageView) ViewUtils.findView(rootView, ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{}, 63)));
        forwardView = (ImageView) ViewUtils.findViewWithClickArea(rootView, ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{}, 66)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findViewWithClickArea(rootView, ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{}, 141)), ClickAreaType.TYPE_OTHER);
        bindClickListener(summaryView, getBannerViewClickListener());
        bindClickListener(downloadView, getBannerViewClickListener());
        bindClickListener(bannerRoot, getBannerViewClickListener());
        bindClickListener(adMarkView, getBannerViewClickListener());
        bindClickListener(forwardView, getBannerViewClickListener());
        bindClickListener(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onAdClose();
                }
            }
        });

        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }
        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }
        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(mTemplateType.getFiveElementsTextColor());
            fiveElementsView.a(adInfo.getAppName(),
                    adInfo.getAppDeveloper(),
                    adInfo.getAppVersion(),
                    adInfo.getAppPrivacy(),
                    adInfo.getAppPermission(),
                    true,
                    mTemplateType.isFiveElementsHasShadowLayer());
            // Both item callbacks take the same path and open the given URL in a web page.
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String url) {
                    openWebPage(url);
                }

                @Override
                public void b(View view, String url) {
                    openWebPage(url);
                }
            });
        }
    }

    public final void bindClickListener(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Does nothing when the URL is empty or the activity is gone. Any exception from starting the
     * activity is caught and logged, so a failed link never crashes the banner.
     */
    public final void openWebPage(String url) {
        try {
            if (!TextUtils.isEmpty(url) && !ActivityUtil.isActivityGone(activity)) {
                // The ad is cached under its id before the start, and the same id is passed as an
                // extra.
                AdInfoCache.put(adInfo.getId(), adInfo);
                Intent intent = new Intent(activity, WebViewActivity.class);
                // NEW_TASK allows the start even when the context cannot host a normal task stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 202), adInfo.getId());
                intent.putExtra(BaseSdk.decode(new byte[]{}, 1), url);
                intent.putExtra(BaseSdk.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 44));
                activity.startActivity(intent);
                AdLogger.info(BaseSdk.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 125));
            }
        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 180), BaseSdk.decode(new byte[]{}, 136), e);
        }
    }

    /**
     * Callbacks run on the main thread, from image binding, click listeners and the close button.
     * onAdFailed fires only when the ad has no local image path.
     */
    public interface BannerViewListener {
        void onAdFailed();

        void onAdClick(View view, TrackingParams touchInfo);

        void onAdShown(BannerAdView2 bannerAdView);

        void onAdClose();
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    /**
     * 记录按下/抬起的触摸坐标和 View 尺寸，点击时一并上报；为轻触时再记录 View 在屏幕上的位置
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent evn) {
        // The scaled slop depends on screen density, so it is read from the context rather than
        // fixed.
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        if (evn.getAction() == MotionEvent.ACTION_DOWN) {
            pressTime = System.currentTimeMillis();
            mTouchInfo = new TrackingParams();
            mTouchInfo.downX = (int) evn.getX();
            mTouchInfo.downY = (int) evn.getY();
        } else if (evn.getAction() == MotionEvent.ACTION_UP) {
            mTouchInfo.upX = (int) evn.getX();
            mTouchInfo.upY = (int) evn.getY();
            mTouchInfo.width = getWidth();
            mTouchInfo.height = getHeight();
            // Example: with a down at (100, 50), an up at (104, 52) and a slop of 8, the offsets
            // are 4 and 2. Both are below 8, so the gesture counts as a tap if it also ended
            // within the tap timeout.
            float offsetX = Math.abs(mTouchInfo.upX - mTouchInfo.downX);
            float offsetY = Math.abs(mTouchInfo.upY - mTouchInfo.downY);
            float offsetTime = Math.abs(System.currentTimeMillis() - pressTime);
            // Only for a short, still tap is the view's screen position added. For drags or long
            // presses, viewX and viewY keep their defaults in the new TrackingParams.
            if (offsetX < mTouchSlop && offsetY < mTouchSlop) {
                if (offsetTime < ViewConfiguration.getTapTimeout()) {
                    int location[] = new int[2];
                    getLocationOnScreen(location);
                    mTouchInfo.viewX = location[0];
                    mTouchInfo.viewY = location[1];
                }
            }
        }
        // Leaves the interception decision to the superclass, so recording coordinates does not
        // change which child receives the gesture.
        return super.onInterceptTouchEvent(evn);
    }

    /**
     * Does nothing when the template has no download button. A running animator is cancelled and
     * reused rather than stacked, and a new one is built only after release or on the first call.
     */
    public final void startDownloadAnimation() {
        if (downloadView != null) {
            if (downloadAnimator != null && downloadAnimator.isRunning()) {
                downloadAnimator.cancel();
            }
            if (downloadAnimator == null) {
                downloadAnimator = new BounceAnimation(false);
            }
            downloadAnimator.start(downloadView);
            downloadAnimator.applyAndStart();
        }
    }
}
