/*
 * Returns a new AppLauncher on each call, typed as the Launcher interface.
 */
package app.ad.launch;

public class LauncherFactory {

    public static Launcher create() {
        return new AppLauncher();
    }
}
