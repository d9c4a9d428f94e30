/*
 * Reads the two stored ids from PrefsStore under keys named in StringConstants on every call; an
 * id not yet saved reads as an empty string, so callers must handle empty.
 */
package device;

import app.device.util.PrefsStore;
import app.device.util.StringConstants;

/** The stats server's ids for this install: the platform code and app key its first answer hands out (LogCacheManager.saveConfig keeps them). */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getPlatformCode() {
        return PrefsStore.getString(StringConstants.PLATFORM_CODE_KEY, "");
    }

    public String getAppKey() {
        return PrefsStore.getString(StringConstants.APP_KEY_KEY, "");
    }
}
