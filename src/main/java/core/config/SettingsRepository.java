/*
 * Holds one Settings made when the class loads, so every getSettings call returns that same
 * object, never null.
 */
package core.config;

/** The app's settings home: the one Settings object that the download setup reads. */
public class SettingsRepository {
    private static final SettingsRepository INSTANCE = new SettingsRepository();

    private final Settings settings = new Settings();

    public static SettingsRepository getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }
}
