/*
 * A singleton holds two concurrent maps keyed by ad id, so the loading side and the showing side
 * can hand over a frame and a listener without locking. Entries stay, bitmaps included, until
 * remove clears both maps for that id.
 */
package app.reward.video.loader;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.concurrent.ConcurrentHashMap;

/** What a loaded reward ad's screen needs, by ad id: the video's frame and the show's listener. */
public class RewardAdStore {
    private static final RewardAdStore INSTANCE = new RewardAdStore();

    public final ConcurrentHashMap<Long, Bitmap> videoFrames = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new ConcurrentHashMap<>();

    public static RewardAdStore getInstance() {
        return INSTANCE;
    }

    public void putVideoFrame(long adId, Bitmap frame) {
        // ConcurrentHashMap rejects null values, so a null frame clears the entry instead of
        // throwing.
        if (frame == null) {
            videoFrames.remove(adId);
        } else {
            videoFrames.put(adId, frame);
        }
    }

    /**
     * Returns null when no listener was stored for the id.
     */
    public RewardVideoAd.RewardVideoInteractionListener getInteractionListener(long adId) {
        return listeners.get(adId);
    }

    public void putInteractionListener(long adId, RewardVideoAd.RewardVideoInteractionListener listener) {
        // A null listener is skipped, which leaves any earlier listener for the id in place. This
        // differs from putVideoFrame, which clears the entry.
        if (listener != null) {
            listeners.put(adId, listener);
        }
    }

    public void remove(long adId) {
        videoFrames.remove(adId);
        listeners.remove(adId);
    }
}
