/*
 * Abstract base for reward video ad templates that fits its bottom panel, five-elements row,
 * volume button and skip countdown to the screen orientation. Subclasses supply every child view
 * through the abstract getters. setScreenOrientation first lets BaseTemplateView apply its own
 * handling, then resizes each view that is present with density-scaled sizes and margins. It picks
 * portrait values only for ORIENTATION_PORTRAIT and landscape values for anything else. No hand
 * guide is provided by default.
 */
package app.ad.template.reward;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.ad.util2.DeviceInfo;
import app.ad.util2.ResourceUtils2;
import app.reward.video.loader.view.AdTemplateLayoutView;
import app.strings.BaseSdk;

import java.util.Arrays;
import java.util.List;

public abstract class RewardTemplateView extends BaseTemplateView {

    public RewardTemplateView(Context context) {
        super(context);
    }

    public RewardTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract AdTemplateLayoutView getEndPageView();

    @Override
    public HandGuideBtn getHandGuideView() {
        // Callers must treat the null as "no hand guide"; a subclass can override this to supply
        // one.
        return null;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Superclass handling runs before the adjustments below, so for any view both touch, the
        // values set here are the ones that remain.
        super.setScreenOrientation(orientation);
        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            // The cast requires the bottom panel to sit in a RelativeLayout; params of any other
            // type throw ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            // A view with no params gets a fresh full-width, wrap-height set so the width and
            // margin below have an object to land in.
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
            Context context = getContext();

            Resources resources;
            String idName;
            // Landscape and an undefined orientation both fall to the else branch.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Spans the screen minus a 14.5 dp inset on each side, e.g. a 1080 px screen at
                // density 3.0 gives 1080 minus twice about 43.5 px, roughly 993 px.
                layoutParams.width = DeviceInfo.getScreenWidth(context) - DeviceInfo.dpToPx(getContext(), 14.5f) * 2;
                layoutParams.bottomMargin = DeviceInfo.dpToPx(getContext(), 50.9f);
                resources = getResources();
                // Portrait and landscape load different background drawables, each named by a
                // BaseSdk.decode result.
                idName = BaseSdk.decode(new byte[]{}, 237);
            } else {
                // Landscape uses a fixed 436.4 dp width instead of one derived from the screen
                // width.
                layoutParams.width = DeviceInfo.dpToPx(context, 436.4f);
                layoutParams.bottomMargin = DeviceInfo.dpToPx(getContext(), 16.7f);

                resources = getResources();
                idName = BaseSdk.decode(new byte[]{}, 69);
            }
            // Resolves the chosen name to a drawable id and loads it with the theme-less
            // Resources.getDrawable(int) overload.
            Drawable drawable = resources.getDrawable(ResourceUtils2.getDrawableId(idName));
            // Params are set again even when they were changed in place, so that a new layout pass
            // is requested.
            bottomContentView.setLayoutParams(layoutParams);
            bottomContentView.setBackground(drawable);
        }

        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // Sizes go to the five-elements view's parent, not to the view itself; precondition:
            // the view is attached to a parent ViewGroup that is laid out in a RelativeLayout.
            ViewGroup fiveElementsRootView = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fiveElementsRootView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The portrait row is 41.45 dp tall, and its 14.5 dp side margins line up with the
                // portrait bottom panel's 14.5 dp inset.
                layoutParams.height = DeviceInfo.dpToPx(getContext(), 41.45f);
                layoutParams.leftMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
                layoutParams.rightMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
            } else {
                // The landscape row is shorter at 29.1 dp, with 21.8 dp side margins.
                layoutParams.height = DeviceInfo.dpToPx(getContext(), 29.1f);
                layoutParams.leftMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
                layoutParams.rightMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
            }
            fiveElementsRootView.setLayoutParams(layoutParams);
        }

        // Volume button and skip countdown share the same top margin
        List views = Arrays.asList(new View[]{
                getVolumeBtnView(),
                getSkipCountDownView()
        });
        // Either entry may be null when a subclass lacks that view, so each one is checked before
        // use.
        for (int i = 0; i < views.size(); i++) {
            View volumeBtnView = (View) views.get(i);
            if (volumeBtnView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) volumeBtnView.getLayoutParams();
                if (layoutParams == null) {
                    // Same full-width, wrap-height fallback as for the bottom panel when the view
                    // has no params.
                    layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                }
                Context context = getContext();
                // 29.8 dp in portrait and 21.8 dp otherwise, e.g. at density 2.0 about 60 px
                // versus about 44 px.
                layoutParams.topMargin = orientation == Configuration.ORIENTATION_PORTRAIT ?
                        DeviceInfo.dpToPx(context, 29.8f) :
                        DeviceInfo.dpToPx(context, 21.8f);
                volumeBtnView.setLayoutParams(layoutParams);
            }
        }
    }

}
