package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the android-gif-drawable library's GifImageView (served only as an AAR with native code):
 * an ImageView that shows its drawables as still images.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
