/*
 * Abstract base for image-or-video ad templates that exposes its children through the
 * TemplateViews getters. After inflation it calls the subclass's initViews and then, on API 21 and
 * up, rounds the corners of the ad container and the app icon. Each measure pass resizes the media
 * container to a 16:9 box based on its measured width, or 9:16 when isPortrait returns true.
 * setScreenOrientation stores the orientation and sets the container width from the subclass's
 * portrait or landscape width. The image view and the video view are created lazily inside the
 * media container, and each creation clears the container, so only the one created last stays
 * shown.
 */
package app.ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.ad.feed.view.TemplateViews;
import app.ad.util2.DeviceInfo;
import app.ad.util2.ResourceUtils2;
import app.ad.util2.RoundOutlineProvider;
import app.strings.BaseSdk;

public abstract class AdTemplateLayout extends RelativeLayout implements TemplateViews {
    /**
     * Created on the first getVideoView call and reused afterwards.
     */
    public VideoTemplateView videoView;
    /**
     * Created on the first getImageView call and reused afterwards.
     */
    public ImageView imageView;
    /**
     * getVideoView passes this value to a new video view, so set the orientation before the video
     * view is first requested.
     */
    public int screenOrientation;

    public AdTemplateLayout(Context context) {
        super(context);
    }

    public AdTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binds the views before the rounding steps, which read getAdContainer and getAppIconView.
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            roundAdContainer();
            roundAppIcon();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The media container's measured width is known only after super.onMeasure; the resize
        // that follows sets new params, which requests another layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        resizeImageVideoContainer();
    }

    @Override
    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;

        ViewGroup adContainer = getAdContainer();
        // With no container, the orientation is stored but nothing else changes, and that includes
        // the video background.
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        // Any value other than portrait, landscape and undefined alike, gets the landscape width.
        int width = screenOrientation == Configuration.ORIENTATION_PORTRAIT ?
                getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        layoutParams.width = width;

        adContainer.setLayoutParams(layoutParams);

        // This branch singles out landscape while the width above singles out portrait, so an
        // undefined 0 gets the landscape container width but the portrait-style background.
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            // Precondition: the background view already has params; none are created here.
            ViewGroup.LayoutParams videoBackgroundLP = videoBackgroundView.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                videoBackgroundLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                videoBackgroundLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                videoBackgroundLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoBackgroundLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(videoBackgroundLP);
        }
    }

    @Override
    public ViewGroup get() {
        // The template itself is the root view handed to TemplateViews callers.
        return this;
    }

    public abstract void initViews();

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    public abstract int getLandscapeAdContainerWidth();

    public abstract int getPortraitAdContainerWidth();

    public boolean isPortrait() {
        // The default gives a landscape 16:9 media box; a subclass overrides this to get 9:16.
        return false;
    }

    public void roundAdContainer() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer != null) {
            // Corner radius of 6.54 dp, e.g. about 20 px at density 3.0.
            adContainer.setOutlineProvider(new RoundOutlineProvider(DeviceInfo.dpToPx(getContext(), 6.54f)));
            adContainer.setClipToOutline(true);
        }
    }

    public void roundAppIcon() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    public void resizeImageVideoContainer() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        // 9:16 when portrait, 16:9 otherwise
        int width = imageVideoContainer.getMeasuredWidth();
        int height;
        boolean portrait = isPortrait();
        if (portrait) {
            // Multiplies before dividing to keep integer precision, e.g. a 1080 px width gives
            // 1920 px here, or 1080*9/16 = 607 px in the default case.
            height = width * 16 / 9;
        } else {
            height = width * 9 / 16;
        }
        // The measured width is written back as a fixed pixel value, replacing any MATCH_PARENT in
        // the params.
        layoutParams.width = width;
        layoutParams.height = height;
        imageVideoContainer.setLayoutParams(layoutParams);
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp for the icon corners, e.g. about 39 px at density 3.0.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    @Override
    public ImageView getImageView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            // Without a media container there is nowhere to host the image, so null is returned
            // and nothing is cached.
            return null;
        }
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Tags the image with the TYPE_PICTURE click-area tag, stored under a view id that is
            // resolved from a BaseSdk.decode name.
            imageView.setTag(ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{}, 61)), ClickAreaType.TYPE_PICTURE.getTag());
            // Clearing first leaves a single media view shown; a video view that was already added
            // is removed but stays cached in videoView.
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public VideoTemplateView getVideoView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            // Orientation is applied only at creation; later setScreenOrientation calls do not
            // update an existing video view.
            videoView.applyOrientation(getScreenOrientation());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(videoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
        }
        return videoView;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

}
