/*
 * Process-wide holder of two update flags that different parts of the app read and write without
 * synchronizing on a shared object.
 */
package app.core.base.feature.state;

/**
 * The app's update state: whether it runs in business mode (where the update config can carry the remote
 * stop notice, see UpdateDialog.checkUpdate) and whether the update prompt is done with, so that the game
 * may go on.
 */
public class AppState {
    private static final AppState INSTANCE = new AppState();

    /** Set by the game's façade from its config. */
    public volatile boolean businessMode;
    /**
     * False until the update prompt is settled, and set through setUpdateHandled. Volatile makes a
     * write from one thread visible to the others.
     */
    public volatile boolean updateHandled;

    public static AppState getInstance() {
        return INSTANCE;
    }

    public boolean isBusinessMode() {
        return businessMode;
    }

    public void setUpdateHandled(boolean handled) {
        updateHandled = handled;
    }
}
