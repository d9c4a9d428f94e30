/*
 * Abstract base for pager-style reward ad templates: a subclass supplies its child views through
 * the abstract getters and binds them in initViews, which onFinishInflate calls right after
 * inflation. On API 21 and up, inflation then clips the app icon flipper to a rounded outline
 * whose radius comes from getAppIconRoundingRadius. setScreenOrientation records the orientation
 * in a public field and swaps the video background's sizing between full-height and full-width.
 * The layout returns itself as the ad container.
 */
package app.ad.template.reward;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.ad.util2.DeviceInfo;
import app.ad.util2.RoundOutlineProvider;
import app.reward.video.loader.view.AdTemplateLayoutView;

public abstract class PagerTemplateView extends EventRecordRelativeLayout implements AdTemplateLayoutView {
    /**
     * Last value passed to setScreenOrientation; 0 until then, which equals neither the portrait
     * nor the landscape Configuration constant.
     */
    public int orientation;

    public PagerTemplateView(Context context) {
        super(context);
    }

    public PagerTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Must run before the outline step, which reads getAppIconView and skips rounding when it
        // returns null.
        initViews();

        // Outline providers and setClipToOutline exist only from API 21, so older devices keep a
        // square icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupAppIconOutline();
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            // Precondition: the background view already has layout params; this method mutates and
            // reapplies them but never creates them.
            ViewGroup.LayoutParams videoBackgroundLP = videoBackgroundView.getLayoutParams();
            // Any value other than landscape, including an unset 0, takes the portrait sizing of
            // full width and natural height.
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
    public int getAppIconRoundingRadius() {
        // 15.3 dp converted for the current density, e.g. about 46 px at density 3.0, depending on
        // how dpToPx rounds 45.9.
        return DeviceInfo.dpToPx(getContext(), 15.3f);
    }

    public abstract void initViews();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract ImageView getCloseBtnView();

    /**
     * Calls Lollipop-only View APIs, so callers must be on API 21 or higher, as onFinishInflate
     * checks.
     */
    public void setupAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The layout is itself an EventRecordRelativeLayout, so it serves as its own ad container.
        return this;
    }

    public int getOrientation() {
        return orientation;
    }
}
