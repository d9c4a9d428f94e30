// Stand-in for the ad SDK's interstitial video view: a video view whose field f says whether it is
// muted; k() pauses, p() releases, and a playback listener hears its events.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.a.a.a.a.n.a;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

public class InterstitialVideoView extends TextureVideoView {
    /** What the interstitial's controls report: a(view) a click, a() a close, and playback events. */
    public interface d_2 {
        void a(View view);

        void a();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    public boolean f;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVideoAdListener(a.iI1IIiii_2 listener) {
        setPlaybackListener(listener);
    }

    @Override
    public void setMute(boolean mute) {
        f = mute;
        super.setMute(mute);
    }

    public void k() {
        pause();
    }

    public void p() {
        release();
    }
}
