/*
 * A singleton holds the host activity only weakly, so a destroyed activity can still be collected.
 * invokeHook starts the panel from that host, and it does nothing before setActivity or after the
 * host is gone.
 */
package app.hook;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * The game's debug hook: opens the password-gated device-info panel over the game activity.
 */
public class ActivityHook {
    private static final String DEBUG_PANEL = "com.ixtevia.ci.DeviceInfoActivity";

    private static final ActivityHook INSTANCE = new ActivityHook();

    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityHook getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void invokeHook() {
        Activity host = activity.get();
        if (host != null) {
            // The panel is addressed by class name within the host's own package, so it must be
            // declared in the app's manifest.
            host.startActivity(new Intent().setClassName(host, DEBUG_PANEL));
        }
    }
}
