package app.sdk.bridge.stub;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the game's own server: the features the game asks of it through the façade (net cash, invite, PVP,
 * CD keys and redeem, questionnaires and surveys, rank, mail, cash, chat, user data, the game system, holidays, the
 * word filter, product data). A game's server is not rebuilt, and the program knows no address of it: each request
 * (the feature and the game's arguments) is logged and answered as a server answers a feature it does not offer,
 * code {@link #UNAVAILABLE}. No feature is supported and none keeps a state.
 */
public final class GameServerStandIn {
    public static final int UNAVAILABLE = -1;
    private static final String TAG = "GameServer";

    public interface Callback {
        void onAnswer(int code, String message);
    }

    private GameServerStandIn() {
    }

    public static void request(String feature, Callback callback, Object... args) {
        Log.i(TAG, "request " + feature + " " + Arrays.deepToString(args));
        callback.onAnswer(UNAVAILABLE, "no server for " + feature);
    }

    public static boolean supports(String feature) {
        return false;
    }

    /** The state the server keeps for a feature (a questionnaire's result): none here. */
    public static int state(String feature) {
        return UNAVAILABLE;
    }
}
