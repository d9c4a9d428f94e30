// Stand-in for the ad SDK's video-ad player (kept under its obfuscated name): only its listener
// interface, through which a video view reports playback.
package c.a.a.a.a.n;

public class a {
    /**
     * Playback events: start, pause, resume, progress a(position, duration) in ms, a() when it fails,
     * onVideoEnd() when it played to the end, b(mute) when muted or unmuted; b() (finish now) and d()
     * (buffering) and e() (the video has no sound) are the player's other events, which this stand-in doesn't raise.
     */
    public interface iI1IIiii_2 {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void a(int position, int duration);

        void a();

        void b();

        void b(boolean mute);

        void d();

        void e();
    }
}
