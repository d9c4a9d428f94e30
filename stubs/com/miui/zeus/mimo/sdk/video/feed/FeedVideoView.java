// Stand-in for the ad SDK's feed-ad video view: plays the ad's video (its cached file, else its URL),
// and tells its listener of clicks and playback.
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import c.a.a.a.a.n.a;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

public class FeedVideoView extends TextureVideoView {
    /** a(view): the video was clicked; a(): the ad asks to close; and playback events. */
    public interface f {
        void a(View view);

        void a();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }

    private f listener;

    public FeedVideoView(Context context) {
        this(context, null);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v);
                }
            }
        });
    }

    public void setInteractionListener(final f listener) {
        this.listener = listener;
        setPlaybackListener(listener == null ? null : new a.iI1IIiii_2() {
            @Override
            public void onVideoStart() {
                listener.onVideoStart();
            }

            @Override
            public void onVideoPause() {
                listener.onVideoPause();
            }

            @Override
            public void onVideoResume() {
                listener.onVideoResume();
            }

            @Override
            public void onVideoEnd() {
            }

            @Override
            public void a(int position, int duration) {
            }

            @Override
            public void a() {
            }

            @Override
            public void b() {
            }

            @Override
            public void b(boolean mute) {
            }

            @Override
            public void d() {
            }

            @Override
            public void e() {
            }
        });
    }

    /** Binds the ad and starts its video. */
    public void a(BaseAdInfo info) {
        if (info == null) {
            return;
        }
        String path = TextUtils.isEmpty(info.getVideoLocalPath()) ? info.getVideoUrl() : info.getVideoLocalPath();
        if (!TextUtils.isEmpty(path)) {
            setVideoPath(path);
        }
    }

    public void setVideoMute(boolean mute) {
        setMute(mute);
    }

    /** Resumes the video (FeedAdController calls it when its activity resumes). */
    public void l() {
        resume();
    }

    /** Pauses the video (FeedAdController calls it when its activity pauses). */
    public void i() {
        pause();
    }
}
