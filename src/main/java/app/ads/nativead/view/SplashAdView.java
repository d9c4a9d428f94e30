/*
 * Builds a full-screen splash ad. initViews inflates one of two layouts, picked by the PromoConfig
 * display type, fills in the ad text and host app info, registers views with notifier and creates
 * a four-second countdown. Media then arrives by one of two paths: addMediaView places the
 * supplied view over an image loaded asynchronously, and showBitmap places a ready bitmap. Both
 * paths attach bottomBar at the bottom-right of adContainer and call setupBottomBar. startAd
 * starts the countdown, and skipAd cancels it before delegating, so the countdown finishing, a tap
 * on countdownText or the skip view all end through skipAd.
 */
package app.ads.nativead.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fcxx.pizza.hlpsd.ug.mig.R;
import com.widget.aspect.AspectFrameLayout;
import com.ctabutton.CallToActionView;

import app.config.PromoConfig;
import image.cache.ImageLoader;
import app.sdk.core.util.log.Logger2;
import app.ads.manager.ActivityHost;
import app.ads.manager.AdRequest;
import app.ads.nativead2.NativeAdData2;
import app.ads.nativead2.NativeAdViewHelper;
import app.ads.nativead.AdConfig;
import app.core.util.text.codec.StringDecoder;
import app.core.util.text.codec.StringDecoder2;

public class SplashAdView extends AdConfig {
    /**
     * Assigned only in initViews; bindAppInfo and every view lookup read from it, so initViews
     * must run before them.
     */
    public ViewGroup rootView;
    /**
     * Created empty in initViews; whichever media path runs adds it to adContainer and then lets
     * setupBottomBar fill it.
     */
    public LinearLayout bottomBar;
    public TextView countdownText;
    public AspectFrameLayout adContainer;
    /**
     * Null until initViews creates it, which is why startAd and skipAd check it before use.
     */
    public CountDownTimer countDownTimer;
    public SplashAdView(Context context, NativeAdData2 data) {
        super(context, data);
    }

    /**
     * Lets the anonymous timer and click handlers read countdownText through the enclosing
     * instance.
     */
    public static TextView getCountdownText(SplashAdView view) {
        return view.countdownText;
    }

    /**
     * Exposes the inherited queue to the image-load callback, which skips setting the image once
     * it is null.
     */
    public static AdRequest getAdData(SplashAdView view) {
        return view.queue;
    }

    /**
     * Reads this app's own package info and fills the name, version and icon views from it. The
     * name is looked up through labelRes, so an app whose label has no resource id makes getString
     * throw Resources.NotFoundException. That exception, like a missing package, is only printed,
     * and the setters after the failing one are skipped.
     */
    public final void bindAppInfo() {
        TextView tvName = rootView.findViewById(R.id.xse);
        TextView tvVersion = rootView.findViewById(R.id.e2k);
        ImageView ivIcon = rootView.findViewById(R.id.l89);

        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(getContext().getPackageName(), 0);

            int labelRes = info.applicationInfo.labelRes;
            tvName.setText(getContext().getResources().getString(labelRes));
            tvVersion.setText(info.versionName);
            ivIcon.setImageDrawable(info.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException | android.content.res.Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLabel() {
        return StringDecoder2.decode(new byte[]{}, 216);
    }

    @Override
    public boolean layoutAd() {
        // -1 is MATCH_PARENT on both axes, so the splash fills its parent; the method always
        // reports success.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void addMediaView(View adView) {
        // MATCH_PARENT width with WRAP_CONTENT (-2) height for the supplied ad view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = Gravity.CENTER;
        
        // Fixed 4:3 aspect ratio
        float ratio = 4f / 3f;
        adContainer.setAspectRatio(ratio);
        Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 99) + ratio);
        
        // Add image first
        addImageToContainer(adContainer, null);
        adContainer.addView(adView, params);
        
        // Add bottom bar
        FrameLayout.LayoutParams groupParams = new FrameLayout.LayoutParams(-2, -2);
        groupParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adContainer.addView(bottomBar, groupParams);
        setupBottomBar(bottomBar);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // With no bitmap, failure goes through sendFailure unless the status is -1, in which case
        // the static reportError is used instead. The method then returns before adding any view,
        // so bottomBar stays detached.
        if (bitmap == null) {
            Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 252));
            if (queue.getStatus() != -1) {
                queue.sendFailure(StringDecoder.decode(new byte[]{}, 238), "");
            } else {
                AdRequest.reportError(queue.resolveSlotId(StringDecoder2.decode(new byte[]{}, 250)),
                        AdRequest.AdSlot.slotType, queue.getPriority());
            }
            processor = false;
            return;
        }
        
        // Create and setup ImageView
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.lz2);
        
        // Get bitmap dimensions
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -1);
        imageParams.gravity = Gravity.CENTER;
        
        // Small bitmaps keep their own size; wide ones set the aspect ratio
        if (bitmapWidth < 150.0f || bitmapHeight < 150.0f) {
            imageParams.width = bitmapWidth;
            imageParams.height = bitmapHeight;
        }
        // Only landscape bitmaps change the ratio. The 1.0f factor avoids integer division:
        // 800x450 gives 1.777 rather than 1. Portrait bitmaps keep the existing ratio.
        if (bitmapWidth > bitmapHeight) {
            adContainer.setAspectRatio((bitmapWidth * 1.0f) / bitmapHeight);
        }
        
        // Add ImageView to container
        adContainer.addView(imageView, imageParams);
        
        // Add bottom bar
        FrameLayout.LayoutParams groupParams = new FrameLayout.LayoutParams(-2, -2);
        groupParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adContainer.addView(bottomBar, groupParams);
        setupBottomBar(bottomBar);
    }

    @Override
    public void initViews() {
        // Display type 0 selects one layout and horizontal orientation below; any other value
        // selects the other layout and vertical.
        int displayType = PromoConfig.getInstance().getDisplayType();
        
        if (displayType == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.svr, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.s3h, null);
        }

        TextView adResponse = rootView.findViewById(R.id.gir);
        countdownText = rootView.findViewById(R.id.zym);
        adContainer = rootView.findViewById(R.id.fj6);
        TextView appName = rootView.findViewById(R.id.p2i);
        CallToActionView callToAction = rootView.findViewById(R.id.x39);
        // Gives the button inside the call-to-action view an id so the builder below can refer to
        // it.
        callToAction.getButton().setId(R.id.wd0);
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.f7m);
        
        // Records ids of views inside rootView; the configured builder is kept in the inherited
        // retrier field.
        NativeAdViewHelper.Builder builder = new NativeAdViewHelper.Builder(rootView);
        builder.setRatingId(R.id.wd0);
        builder.setMediaViewId(R.id.gir);
        builder.setTitleId(R.id.p2i);
        builder.setIconId(R.id.fj6);
        builder.setCtaId(R.id.f7m);
        retrier = builder;
        
        // Set orientation based on display type
        if (displayType == 0) {
            adContainer.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            adContainer.setOrientation(LinearLayout.VERTICAL);
        }
        
        // Initialize countdown timer
        countDownTimer = new CountDownTimer(4000L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the seconds, and the label shows seconds + 1. For
                // example, 3999 ms shows 4 and 950 ms shows 1, so the label never reads 0 before
                // onFinish.
                long seconds = millisUntilFinished / 1000;
                if (SplashAdView.getCountdownText(SplashAdView.this) != null && seconds < 4L) {
                    SplashAdView.getCountdownText(SplashAdView.this).setVisibility(VISIBLE);
                    SplashAdView.getCountdownText(SplashAdView.this).setText(StringDecoder.decode(new byte[]{}, 90) + (seconds + 1) + StringDecoder.decode(new byte[]{}, 59));
                }
            }
            
            @Override
            public void onFinish() {
                // Calls the overridden skipAd, so the timer is cancelled before the superclass
                // handles the skip.
                skipAd();
            }
        };
        
        View adChoicesView = rootView.findViewById(R.id.w2b);
        adChoicesView.setBackgroundColor(Color.WHITE);
        adChoicesView.setPadding(0, 0, 0, 0);
        // The cast requires this view's parent in both layouts to be a FrameLayout; otherwise it
        // throws ClassCastException.
        FrameLayout.LayoutParams adChoicesParams = (FrameLayout.LayoutParams) adChoicesView.getLayoutParams();
        adChoicesParams.setMargins(0, 0, 0, 0);
        adChoicesView.setLayoutParams(adChoicesParams);
        notifier.add(adChoicesView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        // rootView is attached before the store check, so even without ad data the layout shows.
        // Its text, app info and click listeners are then left unbound, while the timer created
        // above still runs from startAd.
        addView(rootView, layoutParams);
        if (store == null){
            return;
        }
        
        // Setup call to action button
        if (callToAction != null) {
            callToAction.setBgColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 97)));
            callToAction.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 208)));
        }
        
        // Set app name and button text
        String nativeHeadline = "";
        if (!TextUtils.isEmpty(store.getTitle())) {
            nativeHeadline = store.getTitle();
        }
        
        // Body text falls back to a fixed string when empty, and the call-to-action label does the
        // same with the headline.
        String title = TextUtils.isEmpty(store.getBody()) ? StringDecoder.decode(new byte[]{}, 145) : store.getBody();
        String cta = TextUtils.isEmpty(store.getHeadline()) ? StringDecoder.decode(new byte[]{}, 224) : store.getHeadline();
        
        if (adResponse != null && !TextUtils.isEmpty(title)) {
            adResponse.setText(title);
        }
        
        // The title wins for appName; when the title is empty the body-derived text is used. For
        // example, an empty title with body "X" shows "X".
        if (!TextUtils.isEmpty(nativeHeadline) || !TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(nativeHeadline)) {
                nativeHeadline = title;
            }
            appName.setVisibility(VISIBLE);
            appName.setText(nativeHeadline);
        }
        
        notifier.add(adContainer);
        notifier.add(callToAction);
        callToAction.getButton().setText(cta);
        
        // Bind app information
        bindAppInfo();
        
        // Setup click listeners
        bindClickListeners(callToAction);
        
        Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 137));

    }

    public final void bindClickListeners(CallToActionView callToAction) {
        // The empty handler consumes taps on the splash that no child handles, so they have no
        // effect.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click blocked
            }
        });
        
        // Countdown text click
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipAd();
            }
        });
        
        bindSkipView(callToAction.getButton());
    }

    /**
     * Both branches stack a full-size image and then a FIT_XY overlay drawable above it. With no
     * bitmap, the image URL comes from handleAdList; if it is empty, nothing is added and only the
     * final log runs.
     */
    public final void addImageToContainer(AspectFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            
            ImageView overlayView = new ImageView(getContext());
            overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayView.setImageResource(R.drawable.wzx);
            container.addView(overlayView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            // Load the image asynchronously
            String imageUrl = handleAdList();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                
                ImageView overlayView = new ImageView(getContext());
                overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayView.setImageResource(R.drawable.wzx);
                container.addView(overlayView, new FrameLayout.LayoutParams(-1, -1));
                
                // The placeholder ImageView is added at once and filled later, so layout does not
                // wait for the download.
                loadImage(imageUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap loadedBitmap) {
                        // Results that arrive after queue is cleared, or with a null bitmap, are
                        // only logged, and the placeholder stays empty.
                        if (SplashAdView.getAdData(SplashAdView.this) == null) {
                            Logger2.logWarning(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 155));
                        } else if (loadedBitmap == null) {
                            Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 222));
                        } else {
                            Logger2.logInfo(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 143));
                            imageView.setImageBitmap(loadedBitmap);
                        }
                    }
                    
                    @Override
                    public void onError(String url, String error) {
                        Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 155) + error);
                    }
                });
            }
        }
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 187));
    }
    
    @Override
    public void skipAd() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.skipAd();
    }
    
    @Override
    public void startAd(ActivityHost activity, String slotId) {
        // The superclass starts the ad before the countdown begins, so the four seconds run only
        // from this point.
        super.startAd(activity, slotId);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }
}
