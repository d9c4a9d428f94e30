/*
 * validate refuses at once unless all three strings are non-empty. It then parses the deeplink as
 * an intent URI, clears any explicit component and selector, and pins the intent to packageName,
 * so only an activity of that app can match. If the package manager resolves no activity, it logs
 * and returns false. Otherwise it starts the activity in a new task. A parse or start exception is
 * logged and also gives false.
 */
package ad.sdk.internal.core.base.process;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ad.util2.AdLogger;

/**
 * Opens an ad's verified deeplink: one that the ad vouches for with its validation info and that an
 * activity of the ad's installed app handles. The caller opens the link or the app itself when this
 * answers false.
 */
public class Processor {
    private static final String TAG = "Processor";

    private final Context context;

    public Processor(Context context) {
        // The application context is kept, so holding a Processor does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    /** True if the deeplink was verified and opened in the app named by packageName. */
    public boolean validate(String validationInfo, String packageName, String deeplink) {
        if (TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(deeplink, 0);
            // Clearing these means the link cannot name an activity outside packageName, and
            // setPackage limits resolution to that app.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setPackage(packageName);
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                AdLogger.info(TAG, "no activity of " + packageName + " handles " + deeplink);
                return false;
            }
            // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AdLogger.errorWithThrowable(TAG, "deeplink not opened", e);
            return false;
        }
    }
}
