/*
 * Lets callers reach each part of a template ad layout through one interface: the root group, ad
 * container, video view and its background, progress bar, volume and close buttons, summary,
 * brand, DSP and download texts, icon flipper, image, bottom content, image and video container,
 * skip countdown, mark, score, app info and five elements views. Beyond these getters it gives one
 * number, the app icon rounding radius, and one setter, for screen orientation.
 */
package app.ad.feed.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ad.template.video.VideoTemplateView;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface TemplateViews {
    ViewGroup get();

    VideoTemplateView getVideoView();

    EventRecordRelativeLayout getAdContainer();

    TextView getSummaryView();

    ViewFlipper getAppIconView();

    ImageView getImageView();

    TextView getBrandView();

    TextView getDspView();

    ViewGroup getBottomContentView();

    ImageView getVolumeBtnView();

    ProgressBar getVideoProgressView();

    TextView getDownloadView();

    ImageView getCloseBtnView();

    ImageView getVideoBackgroundView();

    int getAppIconRoundingRadius();

    void setScreenOrientation(int screenOrientation);

    InterstitialSkipCountDownView getSkipCountDownView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateFiveElementsView getFiveElementsView();

    FrameLayout getImageVideoContainer();
}
