/*
 * This kind of end page can be returned by RewardTemplateView.getEndPageView. It lists the app's
 * screenshots in a RecyclerView with a pager indicator, beside the brand, score and download
 * views, and adds a close button and a background image for the video.
 */
package app.reward.video.loader.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.internal.template.reward.view.EndPageView;

/** A reward ad's end page with the app's screenshots in a pager. */
public interface AdTemplateLayoutView extends EndPageView {
    EventRecordRelativeLayout getAdContainer();

    void setScreenOrientation(int orientation);

    int getAppIconRoundingRadius();

    TextView getBrandView();

    ViewFlipper getAppIconView();

    TextView getDspView();

    ViewGroup getContentInfoView();

    TextView getSummaryView();

    MimoTemplateScoreView getScoreView();

    /**
     * Holds the screenshots. The pager indicator shows which one is in view.
     */
    RecyclerView getRecyclerView();

    TextView getDownloadView();

    MimoTemplateMarkView getMarkView();

    ImageView getVideoBackgroundView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    ImageView getCloseBtnView();
}
