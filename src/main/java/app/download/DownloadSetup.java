/*
 * Holds the Settings fetched from the shared SettingsRepository at construction; calling
 * loadSettings again refreshes the field.
 */
package app.download;

import android.content.Context;

import core.config.Settings;
import core.config.SettingsRepository;

public class DownloadSetup {
  public Settings settings;

  public DownloadSetup(Context context) {
    loadSettings();
  }

  public void loadSettings() {
    settings = SettingsRepository.getInstance().getSettings();
  }
}
