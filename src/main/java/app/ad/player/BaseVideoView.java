/*
 * The constructor calls initViews, which calls initChildViews, empty by default, so subclasses
 * build their children by overriding it. That call runs inside the FrameLayout constructor, before
 * a subclass's own field initializers. setMute and applyOrientation reach the video only through
 * the abstract getTextureVideoView, and do nothing while it returns null.
 */
package app.ad.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * A template's video: a frame around the SDK's video view and a background image. initViews (also named
 * initChildViews) builds the children; the video follows the screen's orientation (applyOrientation, also
 * named updateLayoutForOrientation).
 */
public abstract class BaseVideoView extends FrameLayout {
    public BaseVideoView(Context context) {
        super(context);
        // Runs before subclass fields are initialized, so an override must not rely on them.
        initViews(context);
    }

    public void initViews(Context context) {
        initChildViews(context);
    }

    public void initChildViews(Context context) {
    }

    public abstract TextureVideoView getTextureVideoView();

    public abstract ImageView getBackgroundImageView();

    public abstract void onMuteChanged(boolean mute);

    /**
     * Mutes the video view only; onMuteChanged is not called from here.
     */
    public void setMute(boolean mute) {
        TextureVideoView video = getTextureVideoView();
        if (video != null) {
            video.setMute(mute);
        }
    }

    public void applyOrientation(int orientation) {
        TextureVideoView video = getTextureVideoView();
        // Without layout params yet, for example before being added to a parent, nothing changes.
        if (video == null || video.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = video.getLayoutParams();
        // Any value other than landscape, ORIENTATION_UNDEFINED included, gets the portrait
        // layout: full width, height wrapping.
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        lp.width = landscape ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        video.setLayoutParams(lp);
    }

    public void updateLayoutForOrientation(int orientation) {
        applyOrientation(orientation);
    }
}
