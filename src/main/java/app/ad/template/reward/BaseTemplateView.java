/*
 * Provides the shared base for reward ad template layouts: subclasses build their children in
 * initViews and return them through the abstract getters, while this class acts as the ad
 * container, stores the screen orientation, rounds the app icon and lazily builds the video view.
 * When inflation finishes, initViews runs before the icon outline is applied, because the outline
 * step reads getAppIconView. getVideoView creates one VideoView on its first call and places it in
 * the image/video container, so later calls return that same instance.
 */
package app.ad.template.reward;

import android.content.Context;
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

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.internal.template.reward.view.EndPageView;
import app.internal.template.reward.view.RewardTemplateView;
import app.ad.util2.RoundOutlineProvider;
import app.ad.util2.DeviceInfo;

public abstract class BaseTemplateView extends EventRecordRelativeLayout implements RewardTemplateView {

    /**
     * Holds the last value passed to setScreenOrientation and stays 0 until then; here it is only
     * stored and returned.
     */
    public int orientation;
    /**
     * Stays null until the first getVideoView call creates it.
     */
    public VideoView videoView;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // Outline providers and outline clipping exist only from API 21, so older devices keep an
        // unclipped icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconOutline();
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The template itself is handed out as the container for the ad.
        return this;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * init views here.
     */
    public abstract void initViews();
    /**
     * Each getter below returns a child supplied by the subclass; applyAppIconOutline and
     * getVideoView both accept null from getAppIconView and getImageVideoContainer.
     */
    @Override
    public abstract ImageView getVolumeBtnView();
    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();
    @Override
    public abstract TextView getSummaryView();
    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();
    @Override
    public abstract ViewFlipper getAppIconView();
    @Override
    public abstract ViewGroup getMainPageView();
    @Override
    public abstract ViewGroup getBottomContentView();
    @Override
    public abstract FrameLayout getImageVideoContainer();
    @Override
    public abstract MimoTemplateMarkView getMarkView();
    @Override
    public abstract TextView getBrandView();
    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();
    @Override
    public abstract TextView getDownloadView();
    @Override
    public abstract TextView getDspView();
    @Override
    public abstract MimoTemplateScoreView getScoreView();
    @Override
    public abstract ProgressBar getVideoProgressView();
    @Override
    public abstract RelativeLayout getAnimView();
    @Override
    public abstract EndPageView getEndPageView();
    @Override
    public abstract HandGuideBtn getHandGuideView();


    @Override
    public int getAppIconRoundingRadius() {
        // The radius is fixed at 13.1 dp and converted to pixels for the current display, so it
        // scales with screen density.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    /**
     * Clips the icon flipper to a rounded outline of getAppIconRoundingRadius; nothing happens
     * when the subclass has no icon view.
     */
    public void applyAppIconOutline() {
        ViewFlipper appIconVF = getAppIconView();
        if (appIconVF != null) {
            appIconVF.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconVF.setClipToOutline(true);
        }
    }

    @Override
    public VideoView getVideoView() {
        // The container is emptied first so the video view alone fills it, stretched to both edges
        // and centered. If the container is null, the view is still created and returned but never
        // attached.
        if (videoView == null) {
            videoView = new VideoView(getContext());
            FrameLayout imageVideoContainer = getImageVideoContainer();
            if (imageVideoContainer != null) {
                imageVideoContainer.removeAllViews();
                imageVideoContainer.addView(videoView,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        return videoView;
    }
}
