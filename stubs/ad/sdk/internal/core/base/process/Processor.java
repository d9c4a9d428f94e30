// Stand-in for the ad SDK's verified deeplink opener, which asks the device's app store to check the ad's
// validation info before it opens the link. No such store service runs here: nothing is verified or
// opened, validate answers false, and its caller opens the deeplink or the app itself.
package ad.sdk.internal.core.base.process;

import android.content.Context;
import android.util.Log;

public class Processor {
    public Processor(Context context) {
    }

    public boolean validate(String validationInfo, String packageName, String deeplink) {
        Log.i("Processor", "no app-store verification service: " + packageName + " " + deeplink);
        return false;
    }
}
