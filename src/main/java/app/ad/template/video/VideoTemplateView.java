/*
 * Video player view for ad templates. initViews inflates a layout into this view and finds the
 * texture video view and the background image by id and click-area type. Taps on either one are
 * forwarded to the registered VideoListener, and mute changes are applied to the player before
 * they are reported to it. applyOrientation switches the background image between full-height and
 * full-width sizing.
 */
package app.ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.ad.player.BaseVideoView;
import app.ad.util.TapClickHelper;
import app.ad.util2.ResourceUtils2;
import app.ad.util2.ViewUtils;
import app.strings.BaseSdk;
import app.strings.StringDecoder2;

@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends BaseVideoView {
    public ImageView backgroundImageView;
    public TextureVideoView videoView;
    public View contentView;

    /**
     * Optional and null until setTemplateVideoListener is called; while it is null, taps and mute
     * changes are not reported.
     */
    public VideoListener listener;

    public VideoTemplateView(Context context) {
        super(context);
    }

    @Override
    public void initViews(Context context) {
        // Inflates into this view as the parent, using a layout name from StringDecoder2.decode.
        contentView = ViewUtils.inflate(context, ResourceUtils2.getLayoutId(
                StringDecoder2.decode(new byte[]{}, 179)), this);

        // Lookups match both the id and the click-area type; the casts require the found views to
        // be a TextureVideoView and an ImageView.
        videoView = (TextureVideoView) ViewUtils.findViewWithClickArea(contentView,
                ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{}, 214)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewUtils.findViewWithClickArea(contentView,
                ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{}, 227)), ClickAreaType.TYPE_PICTURE);
        // Both handlers read listener at tap time, so a listener set after initViews still
        // receives the clicks.
        TapClickHelper.setTapListener(backgroundImageView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(v);
                }
            }
        });
        TapClickHelper.setTapListener(videoView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(v);
                }
            }
        });

    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    @Override
    public void onMuteChanged(boolean shouldMute) {
        // The player is muted or unmuted first, so the listener sees a state that has already been
        // applied.
        setMute(shouldMute);
        if (listener != null) {
            listener.onMuteChanged(shouldMute);
        }
    }

    @Override
    public void applyOrientation(int orientation) {
        super.applyOrientation(orientation);

        // Requires initViews to have run and the background image to sit in a FrameLayout, as the
        // cast expects.
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();

        // Only landscape gets full height with natural width; portrait and undefined both take
        // full width.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams2.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams2.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams2.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams2);
    }

    public void setTemplateVideoListener(VideoListener listener) {
        // Replaces any earlier listener; passing null stops reporting.
        this.listener = listener;
    }

    public static interface VideoListener {
        void onVideoClick(View view);

        void onMuteChanged(boolean muted);
    }
}
