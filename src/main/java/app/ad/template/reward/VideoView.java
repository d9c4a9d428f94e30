/*
 * Builds the video player view used by reward templates. initChildViews inflates a layout found by
 * resource name into this view, then looks up the texture video surface and a background image,
 * tagging them with the video and picture click-area types. Mute changes go to the player and then
 * to one optional listener, and orientation changes resize the background image.
 */
package app.ad.template.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.ad.player.BaseVideoView;

import app.internal.codec.StringDecoder2;
import app.ad.util.TapClickHelper;
import app.ad.util2.ResourceUtils2;
import app.ad.util2.ViewUtils;

@SuppressLint("ClickableViewAccessibility")
public class VideoView extends BaseVideoView {

    /**
     * Root of the inflated layout; the texture and background views are looked up inside it.
     */
    public View rootView;
    public TextureVideoView textureVideoView;
    public ImageView backgroundImageView;
    public MuteListener muteListener;

    public VideoView(Context context) {
        super(context);
    }

    @Override
    public void initChildViews(Context context) {
        // Layout and view ids are resolved at runtime from decoded resource names rather than
        // through compiled R constants.
        int layoutId = ResourceUtils2.getLayoutId(StringDecoder2.decode(new byte[]{}, 77));
        rootView = ViewUtils.inflate(context, layoutId, this);

        int textureVideoId = ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{}, 2));
        // The lookup also labels the view with ClickAreaType.TYPE_VIDEO, just as the background
        // image below gets TYPE_PICTURE.
        textureVideoView = (TextureVideoView) ViewUtils.findViewWithClickArea(rootView, textureVideoId, ClickAreaType.TYPE_VIDEO);

        int backgroundId = ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{}, 98));
        backgroundImageView = (ImageView) ViewUtils.findViewWithClickArea(rootView, backgroundId, ClickAreaType.TYPE_PICTURE);

        // Taps on the video area trigger no action.
        TapClickHelper.setTapListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // Applies the mute state to playback first, then notifies the listener; with no listener
        // set the callback is skipped.
        setMute(mute);
        if (muteListener != null) {
            muteListener.onMuteChanged(mute);
        }
    }

    @Override
    public void updateLayoutForOrientation(int orientation) {
        super.updateLayoutForOrientation(orientation);
        // Requires initChildViews to have set backgroundImageView, and its parent must be a
        // FrameLayout because the params are cast.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Orientation 2 makes the image fill the height with its width following content; any
        // other value fills the width and lets the height follow content.
        if (orientation == 2) {
            lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params again makes the new size take effect.
        backgroundImageView.setLayoutParams(lp);
    }

    /**
     * Holds a single listener: a later call replaces the earlier one, and passing null stops the
     * callbacks.
     */
    public void setTemplateVideoListener(MuteListener muteListener) {
        this.muteListener = muteListener;
    }

    public interface MuteListener {
        void onMuteChanged(boolean mute);
    }
}
