/*
 * These are the views a reward-video template hands to the ad code: the container that records
 * touch events, the video, the skip countdown, the info and score views, and the end page. The ad
 * code can then fill them and set the orientation without knowing the layout. Each implementation
 * decides which layout backs these getters.
 */
package app.internal.template.reward.view;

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

import app.ad.player.BaseVideoView;

/** A reward-video template: its container, orientation, video and the views it fills. */
public interface RewardTemplateView {
    EventRecordRelativeLayout getAdContainer();

    void setScreenOrientation(int orientation);

    int getAppIconRoundingRadius();

    /**
     * The player view from app.ad.player that plays the reward video.
     */
    BaseVideoView getVideoView();

    ImageView getVolumeBtnView();

    RewardSkipCountDownView getSkipCountDownView();

    TextView getSummaryView();

    MimoTemplateAppInfoView getAppInfoView();

    ViewFlipper getAppIconView();

    ViewGroup getMainPageView();

    ViewGroup getBottomContentView();

    FrameLayout getImageVideoContainer();

    MimoTemplateMarkView getMarkView();

    TextView getBrandView();

    MimoTemplateFiveElementsView getFiveElementsView();

    TextView getDownloadView();

    TextView getDspView();

    MimoTemplateScoreView getScoreView();

    ProgressBar getVideoProgressView();

    RelativeLayout getAnimView();

    /**
     * The page shown when the video ends. AdTemplateLayoutView is one kind of it.
     */
    EndPageView getEndPageView();

    HandGuideBtn getHandGuideView();
}
