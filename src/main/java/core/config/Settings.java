package core.config;

/** The app's settings, as SettingsRepository holds them (the download setup keeps them; it reads none yet). */
public class Settings {
}
