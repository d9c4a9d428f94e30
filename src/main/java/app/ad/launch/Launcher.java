/*
 * Contract for opening an app from a deep link and/or package name, returning whether an activity
 * started.
 */
package app.ad.launch;

import android.content.Context;

public interface Launcher {

    boolean launch(Context context, String deepLink, String packageName);

}
