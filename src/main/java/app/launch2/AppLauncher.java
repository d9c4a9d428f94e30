/*
 * Starts another installed app through its launcher intent and reports whether the start went
 * through.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.launch.LogHelper;
import core.strings.StringDecoder;

public final class AppLauncher {


    /**
     * Returns false when the package has no launch intent or when the lookup or startActivity
     * throws, logging the error instead of rethrowing; true only after startActivity returned
     * normally.
     */
    public static boolean launchApp(Context context, String packageName) {
        boolean ret = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                ret = true;
            }
        } catch (Exception e) {
            LogHelper.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 217), e);
        }

        return ret;
    }
}
