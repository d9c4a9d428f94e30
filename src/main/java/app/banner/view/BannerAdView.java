/*
 * Displays a banner ad: setAdInfo maps the ad's template type to a layout resource, inflates it
 * into this frame, and finds and wires its child views, then decodes the local image on a pool
 * thread and binds it on the main thread. Layouts other than the first type show the image twice
 * in a flipper, along with summary, ad mark and button styling; the first type shows one picture.
 * Taps on most child views go to Listener.onBannerClick with touch data gathered in
 * onInterceptTouchEvent, and the logo view reports onCloseClick. setAdInfo must run first, because
 * the other binding methods read adInfo and contentRoot.
 */
package app.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.analytics.TrackingParams;
import app.ad.util2.AdLogger;
import app.ad.util2.DeviceInfo;
import app.ad.util2.ThreadUtils;
import app.ads.util.BitmapHelper;
import app.ad.util2.ResourceLookup;
import app.ad.util2.ResourceUtils2;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.ad.util2.ThreadPools;
import app.ad.util2.ViewUtils;

import app.strings.BaseSdk;
import app.strings.StringDecoder2;

public final class BannerAdView extends FrameLayout {

    public Context context;
    public BaseAdInfo adInfo;
    /**
     * Wall-clock time in milliseconds of the last ACTION_DOWN, used to measure how long a tap
     * lasted.
     */
    public long touchDownTime;
    /**
     * -1 means the slop has not been read yet; it is filled in on the first intercepted touch.
     */
    public int touchSlop = -1;

    /**
     * Replaced on every ACTION_DOWN, so the instance passed to onBannerClick holds only the
     * current gesture's data.
     */
    public TrackingParams touchInfo = new TrackingParams();

    /**
     * Holds the layout resource id returned by ResourceLookup.mapCategoryCode, not the ad's raw
     * template string; it stays 0 until setAdInfo runs.
     */
    public int templateType = 0;
    /**
     * The root of the inflated template; every view lookup searches under it.
     */
    public ViewGroup contentRoot;
    public ImageView pictureView;
    public TextView summaryView;
    public TextView adMarkView;
    public TextView buttonView;
    public ImageView closeView;
    public ViewGroup bannerRoot;
    public ImageView logoView;
    public ImageView forwardView;
    public ViewFlipper flipper;
    /**
     * May be null; every call site checks it before invoking a callback.
     */
    public Listener viewListener;

    /**
     * onFailed runs on the caller's thread when the image path is empty, but on the main thread
     * after a failed decode; onShown always comes from the main thread.
     */
    public interface Listener {
        void onCloseClick();

        void onBannerClick(View view, TrackingParams touchInfo);

        void onFailed();

        void onShown(BannerAdView view);
    }

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Builds a new listener on each call, and it reads viewListener and touchInfo only when
     * clicked, so a listener set later still receives clicks.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onBannerClick(v, touchInfo);
                }
            }
        };
    }

    /**
     * Decodes the file off the main thread and posts all view changes back to it; a null bitmap
     * reports failure, and show is then never called.
     */
    private void setImage(String imagePath) {
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, BitmapHelper.getDecodeOptions());
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            notifyLoadFailed();
                            return;
                        }
                        if (!isTypeOne()) {
                            AdLogger.debug(BaseSdk.decode(new byte[]{},156), StringDecoder2.decode(new byte[]{},121));
                            flipper.removeAllViews();
                            // Adds two image views with the same bitmap so the flipper has two
                            // children to alternate between every 3000 ms.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = (ImageView) ViewUtils.inflateWithClickArea(context, ResourceUtils2.getLayoutId(BaseSdk.decode(new byte[]{},61)), ClickAreaType.TYPE_PICTURE);
                                imageView.setImageBitmap(bitmap);
                                imageView.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(imageView);
                            }
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            // The summary text colour is chosen from one of two colour resources,
                            // depending on whether the device is in dark mode.
                            summaryView.setTextColor(getResources().getColor(
                                    ResourceUtils2.getColorId(
                                            DeviceInfo.isDarkMode(getContext()) ?
                                                    StringDecoder2.decode(new byte[]{},147) :
                                                    BaseSdk.decode(new byte[]{},0))));
                            summaryView.setText(adInfo.getSummary());
                            // Each of these three calls checks its own template condition, so only
                            // the ones matching this ad change the button.
                            showTypeTwoButton();
                            styleDelayedButton();
                            animateButton();
                        } else {
                            AdLogger.debug(StringDecoder2.decode(new byte[]{},193),StringDecoder2.decode(new byte[]{},194));
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }
                        // Reached in both branches, but only after a successful decode.
                        show();
                    }
                });
            }
        });
    }

    public final void showTypeTwoButton() {
        if (isTypeTwo()) {
            bindButton();
        }
    }

    /**
     * Skips null views, because which views exist depends on the inflated template.
     */
    public final void bindClick(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public final void styleDelayedButton() {
        if (isTypeThree()) {
            bindButton();
            // After 1000 ms the button found in findViews is recoloured white and given a drawable
            // background.
            AppHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonView.setTextColor(Color.WHITE);
                    buttonView.setBackgroundResource(ResourceUtils2.getDrawableId(BaseSdk.decode(new byte[]{},117)));
                }
            }, 1000);
        }
    }

    public final void animateButton() {
        if (isTextType()) {
            // Text templates hide the close view and play an animation on the button instead.
            closeView.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), ResourceUtils2.getAnimId(BaseSdk.decode(new byte[]{},91)));
            buttonView.startAnimation(animation);
        }
    }

    public void release() {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 233));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }

    /**
     * Needs contentRoot to be inflated first; lookups that the template lacks return views that
     * bindClick then skips.
     */
    public final void findViews() {
        View bannerView = null;
        if (!isTypeOne()) {
            summaryView = (TextView) ViewUtils.findViewWithClickArea(contentRoot, ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{},113)), ClickAreaType.TYPE_SUMMARY);
            flipper = (ViewFlipper) ViewUtils.findView(contentRoot, ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{},116)));
            buttonView = (TextView) ViewUtils.findViewWithClickArea(contentRoot, ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{},199)), ClickAreaType.TYPE_BUTTON);
            closeView = (ImageView) ViewUtils.findView(contentRoot, ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{},23)));
            // Glide loads a drawable resource id into the close view.
            Glide.with(context).load(Integer.valueOf(ResourceUtils2.getDrawableId(BaseSdk.decode(new byte[]{},6)))).into(closeView);
            bindClick(summaryView, getBannerViewClickListener());
            // The button is the main click target here, and the picture is in the other branch;
            // either one gets the click listener below.
            bannerView = buttonView;
        } else {
            bannerView = pictureView = (ImageView) ViewUtils.findViewWithClickArea(contentRoot, ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{},115)), ClickAreaType.TYPE_PICTURE);
        }
        bindClick(bannerView, getBannerViewClickListener());
        bannerRoot = (ViewGroup) ViewUtils.findViewWithClickArea(contentRoot, ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{},113)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findViewWithClickArea(contentRoot, ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{},67)), ClickAreaType.TYPE_ADMARK);
        logoView = (ImageView) ViewUtils.findView(contentRoot, ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{},71)));
        forwardView = (ImageView) ViewUtils.findViewWithClickArea(contentRoot, ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{},70)), ClickAreaType.TYPE_FORWARD);
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        // The logo view, unlike the others, reports a close rather than a banner click.
        bindClick(logoView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onCloseClick();
                }
            }
        });
    }

    /**
     * Compares against a layout resource id, so it is meaningful only after setAdInfo has set
     * templateType.
     */
    public final boolean isTypeOne() {
        return templateType == ResourceUtils2.getLayoutId(BaseSdk.decode(new byte[]{},189));
    }

    public final boolean isTypeTwo() {
        return templateType == ResourceUtils2.getLayoutId(BaseSdk.decode(new byte[]{},217));
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public final boolean isTypeThree() {
        return templateType == ResourceUtils2.getLayoutId(StringDecoder2.decode(new byte[]{}, 47));
    }

    /**
     * Compares the ad's raw template string rather than the layout id, and so requires adInfo to
     * be set.
     */
    public final boolean isTextType() {
        return adInfo.getTemplateType().equals(StringDecoder2.decode(new byte[]{}, 102));
    }

    public void notifyLoadFailed() {
        AdLogger.error(BaseSdk.decode(new byte[]{},180), StringDecoder2.decode(new byte[]{},115));
        if (viewListener != null) {
            viewListener.onFailed();
        }
    }

    public void show() {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{},1));
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onShown(this);
        }
    }

    /**
     * Looks up its own button under contentRoot (the local variable hides the field), sets the
     * banner text, and ellipsizes it once laid out.
     */
    public final void bindButton() {
        TextView buttonView = (TextView) ViewUtils.findViewWithClickArea(contentRoot, ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{}, 197)), ClickAreaType.TYPE_BUTTON);
        if (buttonView != null) {
            buttonView.setText(adInfo.getBannerText());
            buttonView.setOnClickListener(getBannerViewClickListener());
            ViewUtils.ellipsizeWhenLaidOut(buttonView);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            ViewConfiguration config = ViewConfiguration.get(getContext());
            touchSlop = config.getScaledTouchSlop();
        }
        // A new TrackingParams on each down keeps coordinates from an earlier gesture out of this
        // one.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            touchInfo = new TrackingParams();
            touchInfo.downX = (int) ev.getX();
            touchInfo.downY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.upX = (int) ev.getX();
            touchInfo.upY = (int) ev.getY();
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();

            float deltaX = Math.abs(touchInfo.upX - touchInfo.downX);
            float deltaY = Math.abs(touchInfo.upY - touchInfo.downY);
            // Example: down at (10,20), up at (12,21), slop 8 and 50 ms elapsed: the deltas of 2
            // and 1 are under 8, and if 50 ms is under the tap timeout the screen position is
            // stored.
            float delta = Math.abs(System.currentTimeMillis() - touchDownTime);
            // Only a tap (within touch slop and tap timeout) records the view's screen position
            if (deltaX < touchSlop && deltaY < touchSlop && delta < ViewConfiguration.getTapTimeout()) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchInfo.viewX = location[0];
                touchInfo.viewY = location[1];
            }
        }
        // Returns the default result so child views still receive the touch and fire their click
        // listeners.
        return super.onInterceptTouchEvent(ev);
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // The template string becomes a layout id, and that layout is inflated directly into this
        // view.
        templateType = ResourceLookup.mapCategoryCode(adInfo.getTemplateType());
        contentRoot = (ViewGroup) ViewUtils.inflate(context, templateType, this);
        findViews();
        final String imgLocalPath = adInfo.getImgLocalPath();
        // A null or empty path fails at once without starting a decode.
        if (TextUtils.isEmpty(imgLocalPath)) {
            notifyLoadFailed();
        } else {
            setImage(imgLocalPath);
        }
    }

    public void setViewListener(Listener listener) {
        this.viewListener = listener;
    }

    /**
     * These static accessors each take an instance and read or call the member of the same name.
     */
    public static Context getContext2(BannerAdView that) {
        return that.context;
    }

    public static Listener getViewListener(BannerAdView that) {
        return that.viewListener;
    }

    public static TrackingParams getTouchInfo(BannerAdView that) {
        return that.touchInfo;
    }

    public static void animateButton(BannerAdView that) {
        that.animateButton();
    }

    public static void styleDelayedButton(BannerAdView that) {
        that.styleDelayedButton();
    }

    public static ViewFlipper getFlipper(BannerAdView that) {
        return that.flipper;
    }

    public static BaseAdInfo getAdInfo(BannerAdView that) {
        return that.adInfo;
    }

    public static void showTypeTwoButton(BannerAdView that) {
        that.showTypeTwoButton();
    }

    public static boolean isTypeOne(BannerAdView that) {
        return that.isTypeOne();
    }

    public static View.OnClickListener getClickListener(BannerAdView that) {
        return that.getBannerViewClickListener();
    }

    public static ImageView getPictureView(BannerAdView that) {
        return that.pictureView;
    }

    public static TextView getSummaryView(BannerAdView that) {
        return that.summaryView;
    }

    public static TextView getAdMarkView(BannerAdView that) {
        return that.adMarkView;
    }

    public static TextView getButtonView(BannerAdView that) {
        return that.buttonView;
    }
}
