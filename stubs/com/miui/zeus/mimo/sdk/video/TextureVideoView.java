// Stand-in for the ad SDK's video view: plays a local file or URL with Android's VideoView, can be
// muted, and reports start, pause, resume, progress and failure to a playback listener.
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import c.a.a.a.a.n.a;

public class TextureVideoView extends FrameLayout {
    private final VideoView video;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean muted;
    private a.iI1IIiii_2 playbackListener;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (video.isPlaying()) {
                if (playbackListener != null) {
                    playbackListener.a(video.getCurrentPosition(), video.getDuration());
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                applyMute();
                video.start();
                handler.post(progress);
                if (playbackListener != null) {
                    playbackListener.onVideoStart();
                }
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progress);
                if (playbackListener != null) {
                    playbackListener.onVideoEnd();
                }
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progress);
                if (playbackListener != null) {
                    playbackListener.a();
                }
                return true;
            }
        });
    }

    protected void setPlaybackListener(a.iI1IIiii_2 listener) {
        playbackListener = listener;
    }

    /** Plays the video at this path or URL once it is ready. */
    public void setVideoPath(String path) {
        video.setVideoPath(path);
    }

    public void setMute(boolean mute) {
        muted = mute;
        applyMute();
        if (playbackListener != null) {
            playbackListener.b(mute);
        }
    }

    private void applyMute() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            try {
                player.setVolume(volume, volume);
            } catch (IllegalStateException ignored) {
                // released
            }
        }
    }

    public void pause() {
        if (video.isPlaying()) {
            video.pause();
            if (playbackListener != null) {
                playbackListener.onVideoPause();
            }
        }
    }

    public void resume() {
        if (player != null && !video.isPlaying()) {
            video.start();
            handler.post(progress);
            if (playbackListener != null) {
                playbackListener.onVideoResume();
            }
        }
    }

    public void release() {
        handler.removeCallbacks(progress);
        video.stopPlayback();
        player = null;
    }
}
