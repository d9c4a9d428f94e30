/*
 * Builds and sizes a native ad banner inside the AdConfig frame. initViews uses the queue's ad
 * state to choose between a plain white FrameLayout and an inflated layout. layoutAd then sizes
 * the banner and toggles its controls from that type and the lower-cased placement, and showBitmap
 * or addMediaView place the creative into adContainer. The view fields and bannerType set in
 * initViews are read by layoutAd, setupClickListeners and onClick, so initViews must run first.
 * imagesShown links layoutAd to onClick, which enlarges the expand button only after layoutAd has
 * revealed it.
 */
package app.ads.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fcxx.pizza.hlpsd.ug.mig.R;
import com.widget.aspect.AspectFrameLayout;

import app.base.common.text.decoder.BaseSdk;
import app.base.common.text.decoder.StringDecoder2;
import app.ads.manager.AdManager;
import app.ads.nativead2.NativeAdViewHelper;
import app.ads.nativead2.NativeAdData2;
import app.ads.nativead.AdConfig;
import app.ads.nativead2.FeeInfo;
import app.ad.util2.DeviceInfo;
import app.ad.util2.ViewUtils;
import app.device.util.AdSettings;
import app.sdk.core.util.log.Logger2;
import ad.sdk.bridge.AdSdkManager;
import app.config.PromoConfig;

/**
 * Fills in the AdConfig view hooks; queue, notifier and retrier are inherited fields, not declared
 * here.
 */
public class BannerView extends AdConfig {
    /**
     * Tag for every Logger2 call in this class, decoded once when the object is built.
     */
    public String logTag = StringDecoder2.decode(new byte[]{}, 12);
    public ViewGroup rootView;
    public RelativeLayout contentLayout;
    public AspectFrameLayout adContainer;
    public ImageView leftButton;
    public ImageView closeButton;
    public ImageView touchArea;
    /**
     * Set only in layoutAd when the icon-size parameter is positive; onClick checks it so it
     * resizes only an expand button that was made visible.
     */
    public boolean imagesShown = false;
    public ImageView prevButton;
    public ImageView expandButton;
    /**
     * Starts as the queue's ad state; layoutAd's default branch overwrites it with a decoded
     * value, so onClick may see that value while getLabel still reads the queue.
     */
    public String bannerType;

    public BannerView(Context context, NativeAdData2 adData) {
        super(context, adData);
    }

    @Override
    public void initViews() {
        FrameLayout.LayoutParams params;
        // The ad state chooses the view tree; TextUtils.equals accepts a null state, which takes
        // the inflated branch.
        this.bannerType = this.queue.getAdState();
        if (TextUtils.equals(this.bannerType, StringDecoder2.decode(new byte[]{}, 97))) {
            // Plain variant: a white root (-1 is opaque white) holding only adContainer, so
            // contentLayout and every button field stay null.
            this.rootView = new FrameLayout(this.getContext());
            this.rootView.setBackgroundColor(-1);
            this.adContainer = new AspectFrameLayout(this.getContext());
            this.rootView.addView(this.adContainer);
            params = new FrameLayout.LayoutParams(-2, -2);
        } else {
            // Inflated with a null parent, so the root has no layout params until addView at the
            // end of this method attaches FrameLayout params, which layoutAd later casts back.
            this.rootView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.upw, null);
            this.contentLayout = (RelativeLayout) this.rootView.findViewById(R.id.w2b);
            this.adContainer = (AspectFrameLayout) this.rootView.findViewById(R.id.fj6);
            this.leftButton = (ImageView) this.rootView.findViewById(R.id.zym);
            this.closeButton = (ImageView) this.rootView.findViewById(R.id.xty);
            this.touchArea = (ImageView) this.rootView.findViewById(R.id.eo5);
            this.prevButton = (ImageView) this.rootView.findViewById(R.id.j00);
            this.expandButton = (ImageView) this.rootView.findViewById(R.id.ehy);
            params = new FrameLayout.LayoutParams(-2, -2);
        }

        NativeAdViewHelper.Builder builder = new NativeAdViewHelper.Builder(this.rootView);
        // The builder wraps the root and is given adContainer's id as its icon id before being
        // stored in the inherited retrier field.
        builder.setIconId(R.id.fj6);
        this.retrier = builder;
        // Runs after the lookups so its null checks see the found views; in the plain variant only
        // the banner's own listener is set.
        this.setupClickListeners();
        if (this.contentLayout != null) {
            this.notifier.add(this.contentLayout);
        }
        this.notifier.add(this.adContainer);
        // 17 is Gravity.CENTER, centring the wrap-content root in this frame.
        params.gravity = 17;
        this.addView(this.rootView, params);
    }

    @Override
    public boolean layoutAd() {
        AdSettings settings = AdSettings.getSettings(AdManager.getInstance().getApplication());
        // These four parses sit outside the try, so a missing or non-numeric value throws
        // NumberFormatException to the caller instead of reaching reportError.
        int width = Integer.parseInt(this.queue.getString(StringDecoder2.decode(new byte[]{}, 200)));
        int height = Integer.parseInt(this.queue.getString(StringDecoder2.decode(new byte[]{}, 119)));
        int leftMargin = Integer.parseInt(this.queue.getString(StringDecoder2.decode(new byte[]{}, 248)));
        int topMargin = Integer.parseInt(this.queue.getString(BaseSdk.decode(new byte[]{}, 9)));
        // Match-parent width and wrap-content height; case 1 replaces these and the default branch
        // fills in explicit size and margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        Logger2.i(this.logTag, StringDecoder2.decode(new byte[]{}, 120) + this.queue.getSessionKey());

        try {
            String placement = "";
            if (!TextUtils.isEmpty(this.queue.getPlacement())) {
                placement = this.queue.getPlacement().toLowerCase();
            }

            // Map the banner type to one of the known layout variants
            byte typeIndex = -1;
            // The hash picks a candidate and equals confirms it; an unmatched type keeps typeIndex
            // at -1 and falls to the default branch, while a null bannerType throws here and is
            // caught below.
            switch (this.bannerType.hashCode()) {
                case -1396342996:
                    if (this.bannerType.equals(BaseSdk.decode(new byte[]{}, 115))) {
                        typeIndex = 1;
                    }
                    break;
                case -985760068:
                    if (this.bannerType.equals(BaseSdk.decode(new byte[]{}, 183))) {
                        typeIndex = 0;
                    }
            }

            int padding;
            switch (typeIndex) {
                case 0:
                    // 10 dp in pixels, used as the padding for the framed placements below.
                    padding = DeviceInfo.dpToPx(this.getContext(), 10.0F);
                    // Together with the match-parent width, case 0 makes the banner fill its
                    // parent.
                    params.height = -1;
                    this.setBackgroundColor(Color.parseColor(BaseSdk.decode(new byte[]{}, 152)));
                    if (TextUtils.equals(placement, StringDecoder2.decode(new byte[]{}, 29))) {
                        // For this placement the content becomes a square whose side is the
                        // settings height.
                        ViewGroup.LayoutParams contentParams = this.contentLayout.getLayoutParams();
                        contentParams.width = settings.getHeight();
                        contentParams.height = contentParams.width;
                        this.contentLayout.setLayoutParams(contentParams);
                    }

                    String currentUrl = this.queue.getCurrentUrl();
                    // Orientation 2 is landscape; the top activity is dereferenced directly, so
                    // this step needs one to exist.
                    int orientation = AdSdkManager.getInstance().getTopActivity().getResources().getConfiguration().orientation;
                    if (TextUtils.equals(placement, StringDecoder2.decode(new byte[]{}, 74)) && currentUrl.contains(StringDecoder2.decode(new byte[]{}, 21)) && orientation == 2) {
                        ViewGroup.LayoutParams contentParams = this.contentLayout.getLayoutParams();
                        // Example: a settings height of 1080 gives width 810 and height 607,
                        // integer division dropping the half.
                        contentParams.width = settings.getHeight() * 3 / 4;
                        contentParams.height = contentParams.width * 3 / 4;
                        this.contentLayout.setLayoutParams(contentParams);
                    }

                    if (TextUtils.equals(placement, BaseSdk.decode(new byte[]{}, 220)) || TextUtils.equals(placement, BaseSdk.decode(new byte[]{}, 155)) || TextUtils.equals(placement, StringDecoder2.decode(new byte[]{}, 98))) {
                        this.contentLayout.setPadding(padding, padding, padding, padding);
                        this.contentLayout.setBackgroundResource(R.drawable.xp6);
                        // Layout type 0 shows closeButton; any other value shows the view with id
                        // v9o and leftButton, and both buttons lead to handleCloseClick.
                        if (PromoConfig.getInstance().getLayoutType() == 0) {
                            this.closeButton.setVisibility(0);
                        } else {
                            this.rootView.findViewById(R.id.v9o).setVisibility(0);
                            this.leftButton.setVisibility(0);
                        }
                    }

                    if (TextUtils.equals(placement, BaseSdk.decode(new byte[]{}, 67))) {
                        int iconSize = this.queue.getIntParam(StringDecoder2.decode(new byte[]{}, 41));
                        Logger2.d(this.logTag, BaseSdk.decode(new byte[]{}, 239) + iconSize);
                        // A size of zero or below leaves these views as they are and imagesShown
                        // false.
                        if (iconSize > 0) {
                            this.imagesShown = true;
                            this.touchArea.setVisibility(0);
                            this.prevButton.setVisibility(0);
                            this.expandButton.setVisibility(0);
                            // Keep the button size between 10 and 20 dp
                            if (iconSize >= 20) {
                                iconSize = 20;
                            } else if (iconSize < 10) {
                                iconSize = 10;
                            }

                            // The value is at least 10 here, so setButtonSize adds its fixed
                            // margins only when the clamp lands on exactly 10, for example from an
                            // input of 5.
                            this.setButtonSize((float) iconSize);
                        }
                    }
                    break;
                case 1:
                    // Case 1 only centres a fresh full-width, wrap-height banner and touches no
                    // child views.
                    params = new FrameLayout.LayoutParams(-1, -2);
                    params.gravity = 17;
                    break;
                default:
                    this.bannerType = StringDecoder2.decode(new byte[]{}, 19);
                    // The checks compare the top margin with the settings width and recentre with
                    // the settings height. Example: width setting 1920, height setting 1080,
                    // topMargin 1500, height 600: 2100 exceeds 1920, so width becomes 420 and
                    // leftMargin (1080 - 420) / 2 = 330. A topMargin beyond 1920 would instead
                    // report an error and return false before any params are applied.
                    if (topMargin > settings.getWidth()) {
                        this.queue.reportError(StringDecoder2.decode(new byte[]{}, 109), BaseSdk.decode(new byte[]{}, 179), "", "");
                        return false;
                    } else if (topMargin + height > settings.getWidth()) {
                        width = settings.getWidth() - topMargin;
                        leftMargin = (settings.getHeight() - width) / 2;
                    }

                    // For this placement a width under 240 dp is replaced by a 240 dp square.
                    if (TextUtils.equals(placement, StringDecoder2.decode(new byte[]{}, 237)) && width < DeviceInfo.dpToPx(AdSdkManager.getInstance().getContext(), 240.0F)) {
                        height = DeviceInfo.dpToPx(AdSdkManager.getInstance().getContext(), 240.0F);
                        width = height;
                    }

                    params.width = width;
                    params.height = height;
                    params.topMargin = topMargin;
                    params.leftMargin = leftMargin;
                    if (TextUtils.equals(placement, BaseSdk.decode(new byte[]{}, 242))) {
                        // The cast holds because initViews added the root with FrameLayout params.
                        // Example: width 420 gives root and banner height 378.
                        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) this.rootView.getLayoutParams();
                        rootParams.height = (int) (width * 0.9D);
                        params.height = rootParams.height;
                        this.rootView.setLayoutParams(rootParams);
                    }

                    // Writes the adjusted size and margins back to the queue as strings, not the
                    // parsed originals.
                    this.queue.putParam(StringDecoder2.decode(new byte[]{}, 156), "" + width);
                    this.queue.putParam(BaseSdk.decode(new byte[]{}, 193), "" + height);
                    this.queue.putParam(StringDecoder2.decode(new byte[]{}, 238), "" + leftMargin);
                    this.queue.putParam(StringDecoder2.decode(new byte[]{}, 105), "" + topMargin);
                    // The contentLayout null check keeps the plain variant out, and closeButton is
                    // used only after it, since both come from the inflated layout.
                    if (this.contentLayout != null && (TextUtils.equals(placement, StringDecoder2.decode(new byte[]{}, 21)) || TextUtils.equals(placement, StringDecoder2.decode(new byte[]{}, 180)))) {
                        padding = DeviceInfo.dpToPx(this.getContext(), 5.0F);
                        this.contentLayout.setPadding(padding, padding, padding, padding);
                        this.contentLayout.setBackgroundResource(R.drawable.xp6);
                        this.closeButton.setVisibility(0);
                    }

                    ViewGroup.LayoutParams containerParams = this.adContainer.getLayoutParams();
                    // Both branches make the container match its parent's width; only when the top
                    // activity is not alive does it also get a 1.0 aspect ratio and orientation 0.
                    if (ViewUtils.isActivityAlive(AdSdkManager.getInstance().getTopActivity())) {
                        containerParams.width = -1;
                    } else {
                        containerParams.width = -1;
                        this.adContainer.setAspectRatio(1.0F);
                        this.adContainer.setOrientation(0);
                    }

                    this.adContainer.setLayoutParams(containerParams);
            }

            // Reached only by cases that did not return early.
            this.setLayoutParams(params);
            return true;
        } catch (Exception e) {
            // Any exception inside the try, such as a null bannerType, a bad colour string or a
            // missing view, is reported to the queue and logged with the session key instead of
            // propagating.
            this.queue.reportError(StringDecoder2.decode(new byte[]{}, 225), BaseSdk.decode(new byte[]{}, 113), "", "");
            Logger2.e(this.logTag, StringDecoder2.decode(new byte[]{}, 225) + this.queue.getSessionKey() + StringDecoder2.decode(new byte[]{}, 197), e);
            return false;
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(this.getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio inside a full-width, wrap-height, centred
        // child; each call adds another child rather than replacing one.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 17;
        this.adContainer.addView(imageView, params);
    }

    @Override
    public void addMediaView(View view) {
        // The media view keeps its wrap-content size, centred, and is passed to FeeInfo.trackView
        // after it is attached.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = 17;
        this.adContainer.addView(view, params);
        FeeInfo.trackView(view);
    }

    /**
     * Each null check covers the plain variant, where none of these controls exist; the left,
     * close and expand buttons all end in handleCloseClick.
     */
    public final void setupClickListeners() {
        if (this.leftButton != null) {
            this.leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BannerView.this.handleCloseClick();
                }
            });
        }

        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BannerView.this.handleCloseClick();
                }
            });
        }

        if (this.touchArea != null) {
            // Returning true consumes every touch event, so the image's own touch handling never
            // runs and the touch is not offered to views behind it; the only effect is a debug
            // log.
            this.touchArea.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    Logger2.d(BannerView.this.logTag, BaseSdk.decode(new byte[]{}, 236));
                    return true;
                }
            });
        }

        if (this.expandButton != null) {
            this.expandButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger2.d(BannerView.this.logTag, BaseSdk.decode(new byte[]{}, 17));
                    BannerView.this.handleCloseClick();
                }
            });
        }

        // Swallow clicks on the banner itself
        this.setOnClickListener(new OnClickListener() {
            // Setting a listener also makes the banner clickable, so taps that no child takes stop
            // here with no action.
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Handles the click reported through the AdConfig hook; when placement, bannerType and
     * imagesShown all match, the expand button grows to the 20 dp maximum used by layoutAd's
     * clamp.
     */
    @Override
    public void onClick() {
        String placement = "";
        if (!TextUtils.isEmpty(this.queue.getPlacement())) {
            placement = this.queue.getPlacement().toLowerCase();
        }

        if (TextUtils.equals(placement, StringDecoder2.decode(new byte[]{}, 101)) && this.imagesShown && StringDecoder2.decode(new byte[]{}, 142).equals(this.bannerType)) {
            Logger2.d(this.logTag, StringDecoder2.decode(new byte[]{}, 40));
            this.setButtonSize(20.0F);
        }

    }

    /**
     * Sizes expandButton to a square of the given dp; at 10 or below it first swaps in new
     * RelativeLayout params built from the current ones with 22 pixel left and top margins.
     * expandButton is dereferenced without a check, so this needs the inflated layout.
     */
    public final void setButtonSize(float size) {
        if (size <= 10.0F) {
            RelativeLayout.LayoutParams marginParams = new RelativeLayout.LayoutParams(this.expandButton.getLayoutParams());
            marginParams.setMargins(22, 22, 0, 0);
            this.expandButton.setLayoutParams(marginParams);
        }

        // The existing params are changed in place, so requestLayout is needed for the new size to
        // apply.
        this.expandButton.getLayoutParams().width = DeviceInfo.dpToPx(AdSdkManager.getInstance().getApplication(), size);
        this.expandButton.getLayoutParams().height = DeviceInfo.dpToPx(AdSdkManager.getInstance().getApplication(), size);
        this.expandButton.requestLayout();
    }

    @Override
    public String getLabel() {
        return this.queue.getAdState();
    }
}
