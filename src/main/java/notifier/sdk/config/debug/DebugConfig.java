/*
 * One shared instance whose debugMode is a plain public field that any caller may set.
 */
package notifier.sdk.config.debug;

/** Debug switches of the SDK code; off unless set. */
public class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();

    public boolean debugMode;

    public static DebugConfig getInstance() {
        return INSTANCE;
    }
}
