package loadAd.id.core.impl.store;

import android.content.Context;

/**
 * Stand-in for the phone maker's open-id SDK (its holder of the id manager). That SDK talks to an id service of the
 * phone's system, which this machine has none of: initGUID reports the service unsupported and getGUID gives no id.
 */
public final class OuidHolder {
    public static final OuidHolder instance = new OuidHolder();

    public final GuidManager guidManager = new GuidManager();

    public static final class GuidManager {
        public boolean initGUID(Context context) {
            return false;
        }

        public String getGUID(Context context, String type) {
            return "";
        }
    }
}
